package com.amap.bundle.immersiverender.ui.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cynetia.solution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feed card's like button: a tap likes, and once the count says liked, a tap unlikes. */
@RunWith(RobolectricTestRunner.class)
public class IRFeedCardLikeViewTest {
    @Test
    public void aTapTogglesTheLike() {
        List<String> events = new ArrayList<>();
        IRFeedCardLikeView view = new IRFeedCardLikeView(RuntimeEnvironment.getApplication());
        view.setOnLikeStateChangedBack(new IRFeedCardLikeView.LikeStateListener() {
            @Override
            public void onUnlike() {
                events.add("unlike");
            }

            @Override
            public void onLike() {
                events.add("like");
            }
        });
        view.setLikeCount(0, false);
        assertEquals("", view.likeCountText.getText().toString());

        view.findViewById(R.id.id_like_root).performClick();
        assertEquals(View.VISIBLE, view.likeAnimation.getVisibility());
        assertTrue(view.likeAnimation.isAnimating());

        view.setLikeCount(1, true);
        assertEquals("1", view.likeCountText.getText().toString());
        view.findViewById(R.id.id_like_root).performClick();
        assertEquals(List.of("like", "unlike"), events);
    }
}
