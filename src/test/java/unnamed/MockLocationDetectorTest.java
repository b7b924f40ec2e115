package unnamed;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mock-location check: with USB debugging on, an order's check reports flag 1 to ALC. */
@RunWith(RobolectricTestRunner.class)
public class MockLocationDetectorTest {
    static final List<String> reports = new ArrayList<>();

    public static class Recorder extends AlcService {
        @Override
        public void addALCPerformance(String group, String type, String data) {
            reports.add(group + " " + type + " " + data);
        }
    }

    @Test
    public void usbDebuggingIsReportedWithTheOrder() throws Exception {
        reports.clear();
        ServiceRegistry.register(IAlcService.class, "_service_default_impl", Recorder.class, 0, true);
        Settings.Secure.putInt(AMapAppGlobal.getApplication().getContentResolver(), Settings.Secure.ADB_ENABLED, 1);

        new MockLocationDetector(AMapAppGlobal.getApplication(), new MockLocationConfig(1, 1, 0, 0))
                .startDetectMockLocation("order-1");

        assertEquals(1, reports.size());
        String[] parts = reports.get(0).split(" ", 3);
        assertEquals("security", parts[0]);
        assertEquals("m_loc", parts[1]);
        JSONObject data = new JSONObject(parts[2]);
        assertEquals(1, data.getInt("res"));
        assertEquals("order-1", data.getString("oid"));
    }
}
