/*
 * Shows an agreement consent panel inside a host container, themes its buttons from AppConfig
 * colors, and switches between the agreement view and an exit-tips view. Subclasses supply the
 * layout and a fallback description. Callers construct it and then call applyTheme, which also
 * binds the click listeners; until then no button responds. Tapping the user or privacy entry
 * builds a web page URL from config values and opens it in a dialog created by StatisticsService,
 * with at most one such dialog showing at a time.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.android.privacy.R;

import org.json.JSONObject;

public abstract class AgreementDialog {

    public final AppConfig config;
    public final ViewGroup container;
    public final Activity activity;
    public final AgreementCallback callback;
    /**
     * Last web dialog created by showDialog; it is null until the first agreement link is tapped,
     * and both showDialog and dismissDialog check it.
     */
    public Dialog dialog;

    public AgreementDialog(Activity activity, ViewGroup container, AppConfig config, AgreementCallback callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        this.config = config;
        // The layout is inflated and attached here, so getLayoutId runs inside the superclass
        // constructor and must not rely on subclass fields that are assigned later.
        LayoutInflater.from(activity).inflate(getLayoutId(), container, true);
    }

    public void applyTheme() {
        // Two-stop gradient from the start color to the end color, drawn left to right with 80px
        // corners, used by both the accept and look-again buttons.
        int[] colors = {config.getColor("btnStartColor"), config.getColor("btnEndColor")};
        GradientDrawable primaryBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        primaryBackground.setShape(GradientDrawable.RECTANGLE);
        primaryBackground.setCornerRadius(80f);

        // These ids must exist in the inflated layout as AppCompatTextView; a missing id leaves
        // null and fails at the first setter below.
        TextView tvAccept = (AppCompatTextView) container.findViewById(R.id.tv_accept);
        TextView tvTipsAgain = (AppCompatTextView) container.findViewById(R.id.tv_tips_again);
        int textColor = config.getColor("btnTextColor");

        tvAccept.setBackground(primaryBackground);
        tvAccept.setTextColor(textColor);
        tvTipsAgain.setBackground(primaryBackground);
        tvTipsAgain.setTextColor(textColor);

        int btnColor = config.getColor("btnColor");

        // Secondary buttons get a fill from the v3_font_white color resource, a 1px outline and
        // text in btnColor, the reverse of the primary style.
        GradientDrawable secondaryBackground = new GradientDrawable();
        secondaryBackground.setColor(container.getResources().getColor(R.color.v3_font_white));
        secondaryBackground.setStroke(1, btnColor);
        secondaryBackground.setCornerRadius(80f);

        TextView tvNotUse = (AppCompatTextView) container.findViewById(R.id.tv_not_use);
        TextView tvTipsExit = (AppCompatTextView) container.findViewById(R.id.tv_tips_exit);

        tvNotUse.setBackground(secondaryBackground);
        tvNotUse.setTextColor(btnColor);
        tvTipsExit.setBackground(secondaryBackground);
        tvTipsExit.setTextColor(btnColor);

        TextView tvAgreementDesc = container.findViewById(R.id.tv_agreement_desc);
        // The text is parsed as HTML, so tags in the string resource or in the subclass default
        // render as formatting.
        tvAgreementDesc.setText(Html.fromHtml(getAgreementDesc()));

        // Listeners are attached only here, so a subclass that overrides applyTheme without
        // calling super leaves every button inert.
        bindClickListeners();
    }

    public abstract int getLayoutId();

    public void bindClickListeners() {
        container.findViewById(R.id.tv_not_use).setOnClickListener(v -> onDisapproveClick(v));
        container.findViewById(R.id.tv_accept).setOnClickListener(v -> onAcceptClick(v));
        container.findViewById(R.id.cl_agreement_user).setOnClickListener(v -> onUserAgreementClick(v));
        container.findViewById(R.id.cl_agreement_privacy).setOnClickListener(v -> onPrivacyClick(v));
        container.findViewById(R.id.tv_tips_exit).setOnClickListener(v -> onExitClick(v));
        container.findViewById(R.id.tv_tips_again).setOnClickListener(v -> onLookAgainClick(v));
    }

    private void onPrivacyClick(View v) {
        showPrivacyDialog();
    }

    /**
     * Fallback HTML used by getAgreementDesc when the agreement_desc string resource is empty.
     */
    public abstract String getDefaultAgreementDesc();

    private void onUserAgreementClick(View v) {
        showUserAgreement();
    }

    private void onDisapproveClick(View v) {
        trackEvent("dri-passpage", "Disapprove_click");
        // Declining does not exit; it swaps to the tips view, which then offers exit or
        // look-again.
        toggleAgreementTips(false);
    }

    private void onAcceptClick(View v) {
        // The whole panel is hidden before the callback runs, so the host already sees it gone
        // inside onAccept.
        container.findViewById(R.id.cl_root).setVisibility(View.GONE);
        callback.onAccept();
    }

    private void onExitClick(View v) {
        trackEvent("dri-passpage", "exitApp_click");
        callback.onExit();
        // onExit runs before finish is requested, so the host reacts first.
        activity.finish();
    }

    private void onLookAgainClick(View v) {
        trackEvent("dri-passpage", "lookAgain_click");
        toggleAgreementTips(true);
    }

    // true shows the agreement and hides the tips, false the other way round
    public void toggleAgreementTips(boolean showAgreement) {
        container.findViewById(R.id.cl_agreement_tips_root).setVisibility(showAgreement ? View.GONE : View.VISIBLE);
        container.findViewById(R.id.view_bg_tips).setVisibility(showAgreement ? View.GONE : View.VISIBLE);
        container.findViewById(R.id.cl_agreement_root).setVisibility(showAgreement ? View.VISIBLE : View.GONE);
        container.findViewById(R.id.view_bg_agreement).setVisibility(showAgreement ? View.VISIBLE : View.GONE);
    }

    public final String buildAgreementUrl(boolean privacy) {
        // Boolean.valueOf gives true only for "true" in any letter case; any other value,
        // including null, selects passenger.
        boolean isDriver = Boolean.valueOf(config.getString("isDriver"));
        String env = config.getString("env");
        String code = isDriver ? "driver" : "passenger";
        String bizCode = config.getBizCode();
        // The scheme is https only when env is "publish". Code and agreement name are joined with
        // no separator: a driver privacy link ends with
        // "&code=driverPrivacyAgreement&fromType=AgreementPopup", while bizCode "3001" drops the
        // role and adds "&isLegend=true", giving "&isLegend=true&code=privacyAgreement".
        return (("publish".equals(env)) ? "https://" : "http://")
                + config.getString("h5Host") + "/" + "yueyue" + "/"
                + "comtext/index.html?tenantId=" + config.getString("eid")
                + (TextUtils.equals(bizCode, "3001") ? "&isLegend=true" : "")
                + "&code=" + (TextUtils.equals(bizCode, "3001") ? "" : code)
                + (TextUtils.equals(bizCode, "3001") ? privacy ? "privacyAgreement" : "agreement" : privacy ? "PrivacyAgreement" : "Agreement")
                + "&fromType=AgreementPopup";
    }

    public final void showPrivacyDialog() {
        showDialog(buildAgreementUrl(true));
    }

    public final void showUserAgreement() {
        showDialog(buildAgreementUrl(false));
    }

    public void showDialog(String url) {
        // A tap while a dialog is showing is ignored, so repeated taps do not stack dialogs; a
        // dismissed dialog is replaced by a newly created one.
        if (dialog != null && dialog.isShowing()) return;
        dialog = ServiceLocator.getService(StatisticsService.class).createDialog(activity, url, false);
        dialog.show();
    }

    /**
     * Returns true only when it actually closed a showing dialog, so callers can tell whether
     * anything was dismissed.
     */
    public boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public final String getAgreementDesc() {
        String agreementDesc = activity.getString(R.string.agreement_desc);
        if (TextUtils.isEmpty(agreementDesc)) {
            agreementDesc = getDefaultAgreementDesc();
        }
        return agreementDesc;
    }

    public interface AgreementCallback {
        void onAccept();

        void onExit();
    }

    public final void trackEvent(String page, String event) {
        // Any exception while building the payload or sending the event is caught and dropped, so
        // the click handler that called this carries on.
        try {
            JSONObject data = new JSONObject();
            data.put("name", event);
            data.put("appSign", AppSignUtils.sign(ServiceLocator.getService(AppContextService.class).getAppContext().getSign()));
            IAlcService alcService = ServiceLocator.getService(IAlcService.class);
            alcService.actionEventOnline(page, event, data, null);
        } catch (Exception e) {
        }
    }

}
