package com.amap.bundle.immersiverender.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.AppInterfaces;
import com.amap.api.services.network.FeedCardInfo;
import com.amap.api.services.network.BooleanPreferences;
import com.autonavi.jni.vmap.dsl.MapSceneObjDef;
import com.autonavi.jni.vmap.dsl.VMapSceneWrapper;
import com.cynetia.solution.alc.net.NetworkServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Gaussian scan layer: shown, it opens its feed card and the POI switch; a tap on the switch
 * turns the map's POIs off in the immersive style and keeps the choice; its layout keeps the
 * switch clear of the screen's right edge.
 */
@RunWith(RobolectricTestRunner.class)
public class IRGaussianViewLayerTest {
    @Test
    public void theLayerShowsItsCardAndThePoiSwitchTurnsTheMapsPoisOff() {
        AppInterfaces.setupNetworkService(NetworkServiceImpl.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRGaussianViewLayer layer = new IRGaussianViewLayer(activity);
        activity.setContentView(layer);
        FeedCardInfo info = new FeedCardInfo();
        info.modelId = 42;
        FeedCardInfo.Card card = new FeedCardInfo.Card();
        card.title = "Scenic area";
        layer.updateCardInfo(card, info);

        layer.showLayer();
        assertEquals(View.VISIBLE, layer.feedCard.getVisibility());
        assertEquals(View.VISIBLE, layer.poiSwitchContainer.getVisibility());

        layer.poiSwitchContainer.performClick();
        MapSceneObjDef.ImmersiveStyleInfo style = VMapSceneWrapper.getInstance(
                MapSceneObjDef.BundleToken.kANDBundleMapTool).globalImmersiveStyleInfo;
        assertEquals(9, style.nAction);
        assertEquals(42L, style.nModelID);
        assertFalse(style.poiSwitch);
        assertFalse(BooleanPreferences.get("IR_GAUSSIAN_SP_NAMESPACE", "SP_KEY_POI_SWITCH_STATUS", true));

        layer.updateLayout(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layer.poiSwitchContainer.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (6.5f * density + 0.5f), lp.rightMargin);
    }
}
