/*
 * Draws the tab's centre content. The base tryUpdateModel filters on the five known types and then
 * calls showModel. showModel calls hideViews while this.model still holds the previous model, so
 * only the views of the old kind are hidden, then shows the new kind. Big-icon loading goes
 * through a MapTabSpecImageLoader whose single LoadRequest is shared with BigIconTarget callbacks.
 * A theme change on the icon view re-runs showModel with the stored model.
 */
package com.autonavi.bundle.uitemplate.tab.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.lite.LottieAnimationView;
import com.amap.AppInterfaces;
import com.amap.api.services.network.CubicBezierInterpolator;
import com.amap.api.services.network.TabCarouselText;
import com.amap.api.services.network.TabCenterModel;
import com.amap.api.services.network.DesignTokenProxy;
import com.amap.api.services.network.TabIconSwapListener;
import com.amap.bundle.commonui.designtoken.view.DtImageView;
import com.amap.bundle.commonui.designtoken.view.textview.DtTextView;
import com.autonavi.bundle.uitemplate.tab.TabMarqueeView;
import com.autonavi.bundle.uitemplate.util.MapTabSpecImageLoader;
import com.autonavi.core.network.util.Logger;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.cynetia.solution.R;

import java.util.LinkedList;

import unnamed.ThemeChangeSupport;

/**
 * Center content holder. It shows one of five kinds, chosen by model.type: title, carousel,
 * normalIcon, bigIcon or lottie. The marquee, big icon and lottie views may come from ViewStubs
 * and are inflated on first use, then cached.
 */
public final class CenterViewHolder extends BaseViewHolder<TabCenterModel> {

    /**
     * Also shown by BigIconTarget as the fallback when the big icon fails to load.
     */
    public DtTextView titleView;

    /**
     * Created on the first big-icon show and dropped again by hideViews when a big icon is hidden;
     * it holds the one outstanding load request.
     */
    public MapTabSpecImageLoader imageLoader;

    public DtImageView imageView;
    /**
     * Its tag holds the URL of the current load; BigIconTarget compares each callback's URL
     * against it.
     */
    public DtImageView bigImageView;
    /**
     * Null until the first carousel show, when it is found or inflated and then kept.
     */
    public TabMarqueeView marqueeView;
    /**
     * Null until the first lottie show, when it is found or inflated and then kept.
     */
    public LottieAnimationView lottieView;

    public CenterViewHolder(ITabItemParent parent) {
        super(parent);
        bindViews();
    }

    /**
     * Only the title and icon views are looked up here; the marquee, big icon and lottie views are
     * resolved lazily in showModel.
     */
    public final void bindViews() {
        ViewGroup container = parent.getContainer();
        titleView = container.findViewById(R.id.tab_name);
        imageView = container.findViewById(R.id.tab_img);
        // Re-showing on a theme change re-applies the icon source and style token under the new
        // theme.
        imageView.proxy().addThemeChangeListener(new ThemeChangeSupport.OnThemeChangeListener() {
            @Override
            public void onThemeChange(String themeKey, int styleVersion) {
                TabCenterModel model = getModel();
                if (model != null) {
                    showModel(model);
                    Logger.i("ai_tab_logger", "onThemeChange mNormalImageView: " + themeKey + ", " + styleVersion);
                }
            }
        });
    }

    @Override
    public boolean isModelAcceptable(TabCenterModel InModel) {
        // Rejects null and any type outside the five handled in showModel, so tryUpdateModel keeps
        // the current model untouched.
        return InModel != null && (
                "title".equals(InModel.type)
                        || "lottie".equals(InModel.type)
                        || "bigIcon".equals(InModel.type)
                        || "normalIcon".equals(InModel.type)
                        || "carousel".equals(InModel.type)
        );
    }

    @Override
    public boolean applyModel(@NonNull TabCenterModel InModel) {
        // Always reports success, so the model is stored even when, for example, an empty icon
        // string leaves nothing visible.
        showModel(InModel);
        return true;
    }

    public void showModel(@NonNull TabCenterModel model) {
        // Stops a running lottie whatever the stored model's type is, a case hideViews skips
        // unless the stored model is a lottie.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.INVISIBLE);
        }
        // A String switch throws NullPointerException when model.type is null; isModelAcceptable
        // keeps that out when updates come through tryUpdateModel.
        switch (model.type) {
            case "title":
                hideViews();
                bindTitle(model);
                break;
            case "carousel":
                hideViews();
                // A fresh TextView is built for each entry with non-empty text on every show; null
                // entries and empty texts are skipped.
                LinkedList<TabCarouselText> mModels = model.carouselTexts;
                LinkedList<View> mTextViews = null;
                if (mModels != null && mModels.size() != 0) {
                    mTextViews = new LinkedList<>();
                    for (TabCarouselText mTabTextsModel : mModels) {
                        if (mTabTextsModel != null) {
                            if (!TextUtils.isEmpty(mTabTextsModel.text)) {
                                TextView textView = new TextView(parent.getContainer().getContext());
                                // 高度
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dipToPixel(22));
                                textView.setLayoutParams(layoutParams);
                                // 字体大小
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                // 标题
                                textView.setText(mTabTextsModel.text);
                                // 字重
                                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                // 标题颜色
                                if (!TextUtils.isEmpty(mTabTextsModel.color)) {
                                    try {
                                        textView.setTextColor(Color.parseColor(mTabTextsModel.color));
                                    } catch (Exception ignored) {
                                        textView.setTextColor(Color.parseColor(parent.isTabSelected() ? "#3377FF" : "#8F000000"));
                                    }
                                }

                                mTextViews.add(textView);
                            }

                        }
                    }
                }
                // A ViewStub is replaced by its inflated view on first use; later shows reuse the
                // cached view.
                if (marqueeView == null) {
                    View marqueeView0 = parent.getContainer().findViewById(R.id.title_marquee);
                    if (marqueeView0 instanceof ViewStub) {
                        marqueeView0 = ((ViewStub) marqueeView0).inflate();
                    }
                    marqueeView = (TabMarqueeView) marqueeView0;
                }

                // With no usable texts the marquee is neither filled nor made visible.
                if (marqueeView != null && mTextViews != null && mTextViews.size() > 0) {
                    // Views flip every 6000 milliseconds.
                    marqueeView.setFlipInterval(6000);
                    marqueeView.setTimes(0);
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.setViews(mTextViews);
                }
                break;
            case "normalIcon":
                hideViews();
                imageView.proxy();
                imageView.proxy();
                // An empty icon string leaves the image hidden.
                if (!TextUtils.isEmpty(model.icon)) {
                    imageView.setVisibility(View.VISIBLE);
                    // slide == 1 requests the slide transition. slide is then set to -1 on the same
                    // model object, so showing that model again, for example after a theme change,
                    // does not replay the slide.
                    if (model.slide == 1) {
                        // A slide to the icon already shown does nothing, and slide stays 1 on
                        // that model in that case.
                        if (this.model != null && TextUtils.equals(this.model.icon, model.icon)) {
                            break;
                        }
                        // 图片上下滑动切换动画
                        float transY = imageView.getHeight();

                        ObjectAnimator mOutAnimator = ObjectAnimator.ofFloat(imageView
                                , "translationY", transY);
                        // TabIconSwapListener gets this holder and is notified as the out half
                        // runs.
                        mOutAnimator.addListener(new TabIconSwapListener(CenterViewHolder.this));
                        ObjectAnimator mInAnimator = ObjectAnimator.ofFloat(imageView
                                , "translationY", transY, 0f);

                        // AnimatorSet.setDuration applies 500 ms to each child, so sliding down by
                        // the view height and back to 0 takes about 1000 ms in all, both halves on
                        // the same curve.
                        AnimatorSet mAnimatorSet = new AnimatorSet();
                        mAnimatorSet.setDuration(500);
                        mAnimatorSet.setInterpolator(new CubicBezierInterpolator(0.33f, 0.0f,
                                0.1f, 1.0f));
                        mAnimatorSet.playSequentially(mOutAnimator, mInAnimator);
                        mAnimatorSet.start();
                        model.slide = -1;
                    } else {
                        // The two checks are complementary: with no styleToken the style is
                        // cleared, otherwise it is applied; both set the icon source.
                        if (TextUtils.isEmpty(model.styleToken)) {
                            DesignTokenProxy r = imageView.proxy();
                            r.setAttribute("dt_src", model.icon);
                            r.setStyle(null);
                        }
                        if (!TextUtils.isEmpty(model.styleToken)) {
                            DesignTokenProxy r = imageView.proxy();
                            r.setAttribute("dt_src", model.icon);
                            r.setStyle(model.styleToken);
                        }
                    }
                }
                break;
            case "bigIcon":
                hideViews();
                // An empty URL starts no load and leaves the big icon hidden.
                if (TextUtils.isEmpty(model.bigIconUrl)) {
                    break;
                }
                if (imageLoader == null) {
                    imageLoader = new MapTabSpecImageLoader();
                }

                if (bigImageView == null) {
                    View bigIconView = parent.getContainer().findViewById(R.id.tab_big_icon);
                    if (bigIconView instanceof ViewStub) {
                        bigIconView = ((ViewStub) bigIconView).inflate();
                    }

                    bigImageView = (DtImageView) bigIconView;
                }
                if (bigImageView == null) {
                    break;
                }
                // The tag is set before the load begins, so BigIconTarget can match callbacks to
                // this URL.
                bigImageView.setTag(model.bigIconUrl);
                MapTabSpecImageLoader loader = imageLoader;
                BigIconTarget bigIconTarget = new BigIconTarget(this, model);
                // 取消上一次的加载请求
                MapTabSpecImageLoader.LoadRequest request = loader.request;
                // A pending request for another URL is marked canceled and its target told; a
                // request for the same URL is kept, and only its target is switched below.
                if (request != null && !TextUtils.equals(model.bigIconUrl, request.url)) {
                    request.canceled = true;
                    MapTabSpecImageLoader.UrlTarget oldTarget = request.target;
                    if (oldTarget != null) {
                        oldTarget.onCancel(request.url);
                    }
                    loader.request = null;
                }
                if (loader.request == null) {
                    loader.request = new MapTabSpecImageLoader.LoadRequest();
                }
                loader.request.target = bigIconTarget;
                loader.request.url = model.bigIconUrl;
                // The shared request object is handed to the image loader as the receiver of the
                // result.
                AppInterfaces.getImageLoader().bind(null, model.bigIconUrl, null, 0, loader.request);
                break;
            case "lottie":
                hideViews();
                if (lottieView == null) {
                    View densityLottieView = parent.getContainer().findViewById(R.id.tab_lottie_v2);
                    if (densityLottieView instanceof ViewStub) {
                        densityLottieView = ((ViewStub) densityLottieView).inflate();
                    }
                    lottieView = (LottieAnimationView) densityLottieView;
                }
                if (lottieView == null) {
                    break;
                }
                lottieView.setVisibility(View.VISIBLE);
                // Keeps the parsed composition cached, so showing the same animation again need
                // not parse it again.
                lottieView.setCacheComposition(true);
                // lottieAnimation is passed straight to the view; updateView only lets non-empty
                // values through.
                lottieView.setAnimation(model.lottieAnimation);
                lottieView.setImageAssetsFolder(model.lottieImageFolder);
                // Plays once per show, without looping.
                lottieView.loop(false);
                lottieView.playAnimation();
                break;
        }
    }

    /**
     * Text colour comes from InModel.titleColor if it parses. Otherwise it is #3377FF when
     * selected, or black at alpha 0x8F (about 56%) when not. The colour is fixed at bind time, so a
     * later change in selection does not recolour the title.
     */
    public void bindTitle(@NonNull TabCenterModel InModel) {
        titleView.setText(InModel.title);

        String defaultTitleColor;
        if (parent.isTabSelected()) {
            defaultTitleColor = "#3377FF";
        } else {
            defaultTitleColor = "#8F000000";
        }

        // 设置标签字体颜色
        if (!TextUtils.isEmpty(InModel.titleColor)) {
            try {
                titleView.setTextColor(Color.parseColor(InModel.titleColor));
            } catch (Exception ignored) {
                titleView.setTextColor(Color.parseColor(defaultTitleColor));
            }
        } else {
            titleView.setTextColor(Color.parseColor(defaultTitleColor));
        }

        // An empty styleToken leaves whatever style was applied earlier.
        if (!TextUtils.isEmpty(InModel.styleToken)) {
            titleView.proxy().setStyle(InModel.styleToken);
        }

        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only what the stored model showed, so it must run before the new model is stored,
     * which tryUpdateModel ensures.
     */
    public void hideViews() {
        // Nothing has been shown yet, so there is nothing to hide.
        if (model == null) {
            return;
        }

        if ("title".equals(model.type) && !TextUtils.equals("bigIcon", model.type)) {
            titleView.setVisibility(View.INVISIBLE);
        }

        if ("normalIcon".equals(model.type)) {
            imageView.setVisibility(View.INVISIBLE);
        }

        // Hiding a big icon cancels its load and drops the loader; a late callback then finds its
        // request canceled, and the next big-icon show creates a fresh loader.
        if (bigImageView != null && "bigIcon".equals(model.type)) {
            //重置图片资源
            if (imageLoader != null) {
                MapTabSpecImageLoader.LoadRequest request = imageLoader.request;
                if (request != null) {
                    request.canceled = true;
                    MapTabSpecImageLoader.UrlTarget target = request.target;
                    if (target != null) {
                        target.onCancel(request.url);
                    }
                }
                imageLoader.request = null;
                imageLoader = null;
            }
            bigImageView.setVisibility(View.INVISIBLE);
        }

        if (lottieView != null && "lottie".equals(model.type)) {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setVisibility(View.INVISIBLE);
        }

        // Flipping is stopped before hiding, so the marquee does not keep cycling while invisible.
        if (marqueeView != null && "carousel".equals(model.type)) {
            marqueeView.stopFlipping();
            marqueeView.setVisibility(View.INVISIBLE);
        }
    }
}
