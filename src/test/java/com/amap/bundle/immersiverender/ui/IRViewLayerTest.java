package com.amap.bundle.immersiverender.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.AppInterfaces;
import com.amap.api.services.network.FeedCardInfo;
import com.amap.bundle.cloudconfig.CloudConfigServiceWrapper;
import com.autonavi.foundation.utils.MapSharePreference;
import com.cynetia.solution.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The immersive feed layer: its list shows a hand-drawn card per feed card, with the dial the
 * feed's card info asks for; a sideways drag outside the card is the pan gesture, which the guide
 * history keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class IRViewLayerTest {
    private static IRViewLayer showLayer(Activity activity) {
        IRViewLayer layer = new IRViewLayer(activity);
        activity.setContentView(layer);
        FeedCardInfo info = new FeedCardInfo();
        info.dialType = 4;
        FeedCardInfo.DialMark mark = new FeedCardInfo.DialMark();
        mark.start = 10;
        mark.end = 30;
        info.degreeMarks.add(mark);
        FeedCardInfo.Card first = new FeedCardInfo.Card();
        first.title = "Drum Tower";
        FeedCardInfo.Card second = new FeedCardInfo.Card();
        second.title = "Bell Tower";
        layer.setFeedData(List.of(first, second), info);
        ShadowLooper.idleMainLooper();
        return layer;
    }

    @Test
    public void theLayerShowsACardPerFeedCardWithItsDial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRViewLayer layer = showLayer(activity);

        View list = layer.findViewById(R.id.id_rv);
        assertEquals(2, ((android.view.ViewGroup) list).getChildCount());
        IRHandDrawFeedCard card = (IRHandDrawFeedCard) ((android.view.ViewGroup) list).getChildAt(0);
        assertEquals("Drum Tower", ((TextView) card.findViewById(R.id.id_card_title)).getText().toString());
        assertEquals(View.VISIBLE, card.gestureBar.getVisibility());
        // Dial type 4 is the motion line; a drag sets its progress.
        assertEquals(View.VISIBLE, card.gestureBar.motionLineView.getVisibility());
        assertEquals(View.GONE, card.gestureBar.arcView.getVisibility());
        layer.setArcScales(12f);
        assertEquals(12f, card.gestureBar.motionLineView.targetProgress, 0f);
    }

    @Test
    public void aSidewaysDragOutsideTheCardIsRecordedAsThePanGesture() throws Exception {
        AppInterfaces.setupCloudConfigService(CloudConfigServiceWrapper.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRViewLayer layer = showLayer(activity);
        layer.startSession();
        // The card's slide view starts 300 px down; the area above it is the map's.
        layer.setCardBounds(0, 300, 0, 0);
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        float y = 100;
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 160, y - 4, 0));
        assertEquals(2, layer.getCurDirect());
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 200, y - 4, 0));

        String saved = new MapSharePreference("SP_NS_IR_GUIDE").sharedPrefs().getString("SP_KEY_IR_GUIDE", "");
        assertEquals(1, new JSONObject(saved).getJSONArray("PanGesture").length());
        assertTrue(new JSONObject(saved).getJSONArray("Feed").length() == 0);
        layer.release();
    }
}
