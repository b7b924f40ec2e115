package com.autonavi.jni.vmap.dsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The VMap page life services, as the native engine calls back into them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.autonavi.jni.vmap"})
public class VMapPageLifeTest {
    @Test
    public void aPageCreateNoticeReachesListenersInItsSlots() {
        List<String> heard = new ArrayList<>();
        // The engine's callback names the engine; listeners are kept by its activity id.
        int activityId = VMapJniInit.getActivityID(1);
        VMapLocalService.get(IVMapPageLifeManager.class).addVMapLifeCycleListener(activityId,
                (engineId, pageId, url, urlHost, bundleType) ->
                        heard.add(engineId + "|" + pageId + "|" + url + "|" + urlHost + "|" + bundleType));

        VMapDslManager.nativePageWillCreateNotify(1, "VMap_Page_1", "dsl://url", "host", "info", 4);

        assertEquals(List.of(activityId + "|VMap_Page_1|dsl://url|host|4"), heard);
    }

    @Test
    public void onlyAPageOpenedWithDslAndMapBindsItsWidgets() {
        List<IWidgetEventCallback> bound = new ArrayList<>();
        IVMapWidgetManager widgets = VMapLocalService.get(IVMapWidgetManager.class);
        widgets.setWidgetBindListener(3, new IWidgetBindListener() {
            @Override
            public void onBind(IWidgetEventCallback widgetCallback) {
                bound.add(widgetCallback);
            }

            @Override
            public void onUnBind(IWidgetEventCallback widgetCallback) {
                bound.remove(widgetCallback);
            }
        });
        IVMapPageLifeManager pages = VMapLocalService.get(IVMapPageLifeManager.class);
        IWidgetEventCallback callback = (engineId, eventId, params) -> { };

        pages.open(3, "plain", "", "", true, false, "t", 0);
        pages.show(3, "plain", true, callback, false);
        assertEquals(0, bound.size());

        pages.open(3, "withDsl", "{\"layers\":[]}", "", true, false, "t", 0);
        pages.show(3, "withDsl", true, callback, false);
        assertSame(callback, bound.get(0));

        pages.hide(3, "withDsl", true, false);
        assertEquals(0, bound.size());
    }

    @Test
    public void aLayerClickKeepsItsExtendInfoTextInItsJson() throws Exception {
        VMapLayerClickParam click = new VMapLayerClickParam();
        click.layerId = 5;
        click.extendInfo = "{\"poiid\":\"B000A\"}";

        JSONObject json = new JSONObject(click.toJsonString());

        assertEquals(5, json.getLong("layerId"));
        assertEquals("{\"poiid\":\"B000A\"}", json.getString("extendInfo"));
    }

    @Test
    public void aPageOpenedWithAnEmptyDslObjectCountsAsWithoutDsl() {
        IVMapPageLifeManager pages = VMapLocalService.get(IVMapPageLifeManager.class);

        pages.open(3, "emptyDsl", "{}", "", true, false, "t", 0);

        assertFalse(pages.isSupportDsl(3, "emptyDsl"));
    }
}
