/*
 * Overlay for the immersive scan view that combines a feed card, a guide animation area and a POI
 * toggle, all looked up from one inflated layout. startGaussian creates a guide manager once and
 * routes its guide decisions through controllerListener into showGuideIfNeeded and hideGuide. It
 * also schedules a delayed "Move" guide and installs a touch listener that releases the manager on
 * the first press. releaseController and updateLayout both tear the manager down, so a later
 * startGaussian builds a fresh one. cardInfo, stored by updateCardInfo, supplies both the tip flag
 * and the model id sent when the POI toggle changes.
 */
package com.amap.bundle.immersiverender.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.amap.AppInterfaces;
import com.amap.api.services.network.MainThreadPoster;
import com.amap.api.services.network.DensityUtils;
import com.amap.api.services.network.FeedCardInfo;
import com.amap.api.services.network.BooleanPreferences;
import com.amap.api.services.network.ImmersivePoiSwitch;
import com.amap.bundle.utils.ui.ToastHelper;
import com.autonavi.jni.vmap.dsl.MapSceneObjDef;
import com.autonavi.jni.vmap.dsl.VMapSceneWrapper;
import com.autonavi.map.fragmentcontainer.page.ScreenAdapter;
import com.cynetia.solution.R;

import java.util.ArrayList;

import unnamed.ImmersiveGuideManager;
import unnamed.LottieGuideRenderer;

public class IRGaussianViewLayer extends RelativeLayout {

    public RelativeLayout feedCardRightPanel;
    public FrameLayout poiSwitchContainer;
    public ImageView poiSwitchButton;
    /**
     * Loaded from preferences with a default of true, then flipped on each toggle click.
     */
    public boolean poiSwitchOn;

    // 展示高斯扫描相关操作控制器，引导层，高斯扫描按钮和卡片
    public IRGuideView guideView;
    public IRFeedCard feedCard;

    // 卡片样式信息，手势信息
    public FeedCardInfo cardInfo;

    /**
     * Non-null only between startGaussian and releaseController; while it is set, startGaussian
     * returns early.
     */
    public ImmersiveGuideManager gaussianController;

    /**
     * The layout must be inflated before initViews, because initViews only looks up existing
     * children.
     */
    public IRGaussianViewLayer(@NonNull final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ir_gaussian_layout, this);
        initViews();
    }

    /**
     * 提示控制器，但使用者可决定是否展示具体引导语
     */
    public final ImmersiveGuideManager.GuideCallback controllerListener = new ImmersiveGuideManager.GuideCallback() {

        // Returning false, when no card exists or a guide is already on screen, tells the manager
        // this guide was not shown.
        @Override
        public boolean canShow(LottieGuideRenderer.GuideAnimationInfo animationInfo) {
            return showGuideIfNeeded(animationInfo);
        }

        // This callback hides the guide animation that matches the given info.
        @Override
        public void onGuideShow(LottieGuideRenderer.GuideAnimationInfo animationInfo) {
            hideGuide(animationInfo);
        }
    };

    /**
     * 开启提示控制器
     */
    public void startGaussian() {
        // Repeated calls do nothing until releaseController clears the field.
        if (gaussianController != null) {
            return;
        }
        // A missing card and an empty tips list both count as having no tips.
        ArrayList tips = cardInfo == null ? null : cardInfo.tips;
        boolean tip = tips != null && !tips.isEmpty();

        // true代表告知有提示信息，false代表没有提示信息
        gaussianController = new ImmersiveGuideManager(1, getResources().getConfiguration().orientation, tip);
        // The manager is built with the current orientation and the tip flag, and then asked to
        // show guides through the shared callback.
        gaussianController.showGuides(controllerListener);

        // 移动引导：无记录或可再次展示时，延迟展示
        ImmersiveGuideManager controller = gaussianController;
        // The Move guide is scheduled when it has no stored history entry or when its entry allows
        // showing it again.
        ImmersiveGuideManager.GuideHistory.GuideEntry moveRecord =
                (ImmersiveGuideManager.GuideHistory.GuideEntry) ImmersiveGuideManager.guideTypes.get("Move");
        if (moveRecord == null || moveRecord.shouldShow()) {
            LottieGuideRenderer.GuideAnimationInfo moveInfo =
                    (LottieGuideRenderer.GuideAnimationInfo) ImmersiveGuideManager.pendingGuides.get("Move");
            // Nothing is scheduled if there is no pending Move animation info.
            if (moveInfo != null) {
                // The renderer is created lazily so that the display task has one to draw with.
                if (controller.renderer == null) {
                    controller.renderer = new LottieGuideRenderer();
                }
                controller.displayTask = controller.new GuideDisplayTask(moveInfo, controllerListener);
                // delayTime is in seconds; e.g. a value of 3 posts the task on the main thread
                // 3000 ms later.
                MainThreadPoster.post(controller.displayTask, moveInfo.delayTime * 1000L);
            }
        }

        // 按下时释放提示控制器
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN triggers a release; returning false leaves the event
                // unconsumed, so children still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    releaseController();
                }
                return false;
            }
        });
    }


    /**
     * 销毁提示控制器
     */
    public void releaseController() {
        // With no manager, the call only clears the touch listener, so later presses no longer
        // trigger a release.
        if (gaussianController != null) {
            gaussianController.release();
            gaussianController = null;
        }
        setOnTouchListener(null);
    }

    /**
     * 横竖屏切效时需要更新 feedcard 布局
     */
    public void updateLayout(int topMargin, int bottomMargin, int leftMargin, int rightMargin) {

        // Without a feed card nothing is re-laid out, and that includes the POI button.
        if (feedCard == null) return;
        feedCard.updateMargins(topMargin,bottomMargin,leftMargin,rightMargin);
        // 销毁控制器
        releaseController();

        int currentOri = getResources().getConfiguration().orientation;
        RelativeLayout.LayoutParams rbs = (RelativeLayout.LayoutParams) poiSwitchContainer.getLayoutParams();

        // The right margin keeps 6.5 dp clear of the safe area's right inset, or of the screen
        // edge when the inset is zero; e.g. at 2x density with an 80 px inset it is about 80 + 13
        // px.
        int safeRight = 0;
        if (ScreenAdapter.getSafeArea().right > 0) {
            safeRight = ScreenAdapter.getSafeArea().right + DensityUtils.floatDpToPx(getContext(), 6.5f);
        } else {
            safeRight = DensityUtils.floatDpToPx(getContext(), 6.5f);
        }

        // Portrait and landscape differ only in the top offset, 93.5 dp versus 72.5 dp; any other
        // orientation keeps the container's previous margins.
        if (currentOri == Configuration.ORIENTATION_PORTRAIT) {
            rbs.setMargins(0, DensityUtils.floatDpToPx(getContext(), 93.5f), safeRight, 0);
        } else if (currentOri == Configuration.ORIENTATION_LANDSCAPE) {
            rbs.setMargins(0, DensityUtils.floatDpToPx(getContext(), 72.5f), safeRight, 0);

            // 横屏分屏适配，右侧处理
            if (!ScreenAdapter.isSupportSplitScreenByViewWidth((Activity) getContext())) {
                // The panel's right margin equals the raw safe-area inset, and its bottom margin
                // of -30 dp pulls it past the bottom edge.
                RelativeLayout.LayoutParams frbs = (RelativeLayout.LayoutParams) feedCardRightPanel.getLayoutParams();
                frbs.setMargins(0, 0, ScreenAdapter.getSafeArea().right, DensityUtils.floatDpToPx(getContext(), -30.0f));
                feedCardRightPanel.setLayoutParams(frbs);
            }
        }

        // 更新 poi 开关标布局
        poiSwitchContainer.setLayoutParams(rbs);
    }




    /**
     * 展示引导
     */
    public final boolean showGuideIfNeeded(LottieGuideRenderer.GuideAnimationInfo animationInfo) {
        // 当前不显示的时候再显示
        if (feedCard != null && guideView.getVisibility() != VISIBLE) {
            // type
            String type = animationInfo.key;
            // 获取 type 对应区域
            RectF rectF = feedCard.getGestureRect(type);
            // The guide is positioned against the card's screen rect for this guide key; the true
            // return tells the manager that it was shown.
            guideView.showGuide(animationInfo, rectF);
            return true;
        }

        return false;
    }

    /**
     * 初始化视图
     */
    public final void initViews() {

        // These lookups need the layout that the constructor inflated.
        guideView = (IRGuideView) IRGaussianViewLayer.this.findViewById(R.id.id_gaussian_guide_container);
        feedCard = (IRFeedCard) IRGaussianViewLayer.this.findViewById(R.id.id_gaussian_feed_card);
        feedCardRightPanel = (RelativeLayout) this.findViewById(R.id.feed_card_right_panel);

        poiSwitchContainer = (FrameLayout) findViewById(R.id.id_poi_switch_container);
        poiSwitchOn = BooleanPreferences.get("IR_GAUSSIAN_SP_NAMESPACE", "SP_KEY_POI_SWITCH_STATUS", true);

        poiSwitchButton = (ImageView) this.findViewById(R.id.id_poi_switch_button);
        poiSwitchButton.setImageDrawable(getResources().getDrawable(poiSwitchOn ? R.drawable.ic_poi_switch_on : R.drawable.ic_poi_switch_off));

        poiSwitchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the toggle, swaps the icon, persists the value and pushes it to
                // the map scene.
                poiSwitchOn = !poiSwitchOn;
                poiSwitchButton.setImageDrawable(getResources().getDrawable(poiSwitchOn ? R.drawable.ic_poi_switch_on : R.drawable.ic_poi_switch_off));

                // 同步 POI 开关状态
                ImmersivePoiSwitch.save(poiSwitchOn);

                MapSceneObjDef.ImmersiveStyleInfo immersiveStyleInfo = new MapSceneObjDef.ImmersiveStyleInfo();
                immersiveStyleInfo.nAction = 9;
                // Without card info the model id falls back to 1.
                immersiveStyleInfo.nModelID = cardInfo != null ? cardInfo.modelId : 1L;
                immersiveStyleInfo.poiSwitch = poiSwitchOn;
                // The style info goes through the map-tool bundle's scene wrapper as a global
                // immersive style.
                VMapSceneWrapper.getInstance(MapSceneObjDef.BundleToken.kANDBundleMapTool)
                        .setGlobalImmersiveStyleInfo(immersiveStyleInfo);
            }
        });
    }

    /**
     * 引导层 hide
     */
    public final void hideGuide(LottieGuideRenderer.GuideAnimationInfo animationInfo) {
        // Delegates to the guide view, which hides the area and releases its animation view.
        guideView.hideGuide(animationInfo);
    }

    /**
     * 刷新 feedcard 信息
     */
    public void updateCardInfo(FeedCardInfo.Card margins, FeedCardInfo cardInfo) {
        // The card is bound before the field is stored; startGaussian and the POI click read this
        // field later.
        this.feedCard.bindCardInfo(cardInfo, margins, true);
        this.cardInfo = cardInfo;
    }

    /**
     * 提示层展示
     */
    public void showLayer() {
        // The Wi-Fi check runs on every call, so each call off Wi-Fi shows the toast again.
        feedCard.show();
        poiSwitchContainer.setVisibility(VISIBLE);

        // 非 Wi-Fi 环境 toast
        if (!AppInterfaces.getNetworkReachability().isWifiReachable()) {
            String txt = "当前非Wi-Fi环境，请注意流量消耗～";
            ToastHelper.showLongToast(txt, Gravity.TOP, 0, 200, 12);
        }
    }



    /**
     * 记录点击引导已展示
     */
    public void trackClick() {
         // Records the Click guide at most once per manager; with no manager nothing is recorded.
         if (gaussianController != null && !gaussianController.seenGuides.contains("Click")) {
             gaussianController.seenGuides.add("Click");
             ImmersiveGuideManager.saveGuideRecord("Click", gaussianController.history);
         }
    }

    /**
     * 更新卡片边距
     */
    public void setCardMargin(FeedCardInfo.Card margins) {
        // Only the bottom margin of the card margins is applied.
        this.feedCard.setContainerMargin(margins.bottomMargin);
    }

    /**
     * 设置当前手势表盘信息
     */
    public void setGestureInfo(FeedCardInfo.GestureDial gestureInfo) {
        this.feedCard.setGestureInfo(gestureInfo);
    }

    /**
     * 收起高斯扫描 feedcard
     */
    public void collapseFeedCard() {
        // A missing card is ignored; otherwise the card collapses with the flag set to true.
        if (feedCard == null) {
            return;
        }
        feedCard.collapse(true);
    }
}
