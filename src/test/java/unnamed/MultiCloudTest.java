package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.android.map.api.IMapLocationService;
import com.valdevia.android.multicloud.api.IMultiCloudService;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.StandInServer;

/**
 * Multi-cloud lookup: once the host screen is up, the lookup server is asked with the city of the
 * first fix, and the domain rules it answers map the app's hosts, and the web pages' urls, to
 * another cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiCloudTest {
    static final String LOOKUP = "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";

    @Test
    public void lookupMapsHostsToTheAnsweredCloud() throws Exception {
        StandInServer server = new StandInServer();
        MultiCloudServiceImpl service = (MultiCloudServiceImpl) ServiceLocator.getService(IMultiCloudService.class);
        try {
            AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("serverHost", server.url());
            AppEnvironment.INSTANCE.getAppContext().getConfig().putConfigValue("lookupHost", server.url());
            server.put(MapServiceTest.REGEO, MapServiceTest.regeo("110101", 39.9101, 116.4037));
            JSONObject rules = new JSONObject().put("https://api.mobility.example", new JSONObject()
                    .put("host", "https://api.cloud-b.example.net")
                    .put("defaultDomain", "https://cloud-b.example.net")
                    .put("pathMap", new JSONObject().put("/api/v1/order*", "https://order.cloud-b.example.net")));
            JSONObject data = new JSONObject().put("server", rules).put("lookUp", new JSONArray());
            server.put(LOOKUP, new JSONObject().put("code", 1).put("data", data).toString());

            ActivityController<NewMapActivity> host = MapServiceTest.locate();
            IMapLocationService city = ServiceLocator.getService(IMapLocationService.class);
            MapServiceTest.waitUntil(() -> !city.getAdCode().isEmpty());
            assertNull(service.getIpRequestVerifyHost("https://api.mobility.example"));
            host.start().resume();
            MapServiceTest.waitUntil(() -> service.getIpRequestVerifyHost("https://api.mobility.example") != null);

            assertEquals("https://api.cloud-b.example.net", service.getIpRequestVerifyHost("https://api.mobility.example"));
            assertEquals("https://order.cloud-b.example.net",
                    service.getMultiCloudMappingSchemeHost("https://api.mobility.example", "/api/v1/order/list"));
            assertEquals("https://cloud-b.example.net",
                    service.getMultiCloudMappingSchemeHost("https://api.mobility.example", "/api/v1/driver/info"));
            ServiceLocator.getService(IPagesService.class).startPage(WebViewPage.class,
                    Collections.singletonMap("url", "https://api.mobility.example/api/v1/order/list?id=1"));
            String page = PageStack.top().getUrl();
            assertTrue(page, page.startsWith("https://order.cloud-b.example.net/api/v1/order/list?id=1&appTraceId="));
            assertTrue(page, page.contains("&pageTraceId=web_"));
            JSONObject body = new JSONObject(new String(server.received(LOOKUP).get(0), StandardCharsets.UTF_8));
            assertEquals("110101", body.getString("adcode"));
        } finally {
            service.cloudHelper.cancelLookupTimer();
            server.stop();
        }
    }
}
