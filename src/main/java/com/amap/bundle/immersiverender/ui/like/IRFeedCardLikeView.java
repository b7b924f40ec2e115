/*
 * A like button for a feed card that inflates a static icon, a background, count text and a Lottie
 * view, then switches between them. setLikeCount sets the liked state, the text and the static
 * icon. A click on the root plays the like or unlike animation and notifies the LikeStateListener.
 * A click never changes liked itself, so the state changes only when setLikeCount is called again.
 */
package com.amap.bundle.immersiverender.ui.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.lite.LottieAnimationView;
import com.cynetia.solution.R;

public class IRFeedCardLikeView extends RelativeLayout implements View.OnClickListener {
    public ImageView likeIcon;
    public ImageView likeBackground;
    public TextView likeCountText;
    public LottieAnimationView likeAnimation;
    public LikeStateListener stateListener;

    /**
     * Read by onClick to choose between like and unlike; only setLikeCount writes it.
     */
    public boolean liked = false;
    public interface LikeStateListener {
        void onUnlike();
        void onLike();
    }

    public IRFeedCardLikeView(Context context) {
        super(context);
        initViews(context);
    }

    public IRFeedCardLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IRFeedCardLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ic_feed_card_like_layout, this, true);
        View rootView = findViewById(R.id.id_like_root);
        likeIcon = findViewById(R.id.id_like_img);
        likeBackground = findViewById(R.id.id_like_img_background);
        likeCountText = findViewById(R.id.id_like_text);
        likeAnimation = findViewById(R.id.id_like_lottie);
        rootView.setOnClickListener(this);
    }

    public void setLikeCount(long count, boolean isUserLiked) {
        this.liked = isUserLiked;
        String likeStr;
        if (count > 0) {
            // count / 10000 is long division before the float cast, so 25600 becomes 2.0, not
            // 2.56.
            if (count > 10000) {
                likeStr = String.format("", (float) (count / 10000));
            } else {
                // Counts from 1 to 10000 are printed in full; for example, 9876 shows as 9876.
                likeStr = String.format("%d", count);
            }
        } else {
            likeStr = "";
        }

        likeCountText.setText(likeStr);
        // Runs after liked is assigned, so the static icon matches the new state.
        updateLikeIcon();
    }

    /**
     * Stops any running Lottie playback and shows the static icon again; the background view's
     * visibility is left unchanged.
     */
    public void resetLikeView() {
        if (likeAnimation != null) {
            likeAnimation.cancelAnimation();
        }
        likeIcon.setVisibility(VISIBLE);
        likeAnimation.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_like_root) {
            // liked is not flipped here, so a second click before setLikeCount runs again replays
            // the same animation and callback.
            if (liked) {
                playUnlikeAnimation();
                if (stateListener != null) {
                    stateListener.onUnlike();
                }
            } else {
                playLikeAnimation();
                if (stateListener != null) {
                    stateListener.onLike();
                }
            }
        }
    }

    public void updateLikeIcon() {
        if (liked) {
            likeIcon.setImageResource(R.drawable.ic_like_selected);
        } else {
            likeIcon.setImageResource(R.drawable.ic_like);
        }
    }

    /**
     * INVISIBLE keeps the icon's space, so the layout does not shift while the Lottie view and
     * background show during playback.
     */
    public final void playLikeAnimation() {
        likeIcon.setVisibility(INVISIBLE);
        likeAnimation.setVisibility(VISIBLE);
        likeBackground.setVisibility(VISIBLE);
        // Caching the parsed composition lets repeated likes reuse the loaded animation file.
        likeAnimation.setCacheComposition(true);
        likeAnimation.setAnimation("ir_like.json");
        likeAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each play adds a new listener, so removing it at the end keeps listeners from
                // piling up across clicks.
                likeAnimation.removeAnimatorListener(this);
                likeAnimation.setVisibility(GONE);
                likeIcon.setVisibility(VISIBLE);
                likeBackground.setVisibility(GONE);
            }
        });
        likeAnimation.playAnimation();
    }

    /**
     * Mirrors playLikeAnimation with the unlike asset and the same one-shot restore of icon and
     * background.
     */
    public final void playUnlikeAnimation() {
        likeIcon.setVisibility(INVISIBLE);
        likeAnimation.setVisibility(VISIBLE);
        likeBackground.setVisibility(VISIBLE);
        likeAnimation.setAnimation("ir_unlike.json");
        likeAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                likeAnimation.removeAnimatorListener(this);
                likeAnimation.setVisibility(GONE);
                likeIcon.setVisibility(VISIBLE);
                likeBackground.setVisibility(GONE);
            }
        });
        likeAnimation.playAnimation();
    }

    public void setOnLikeStateChangedBack(LikeStateListener listener) {
        stateListener = listener;
    }
}
