package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unionpay.UPPayWapActivity;
import com.valdevia.android.pay.api.IPayService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Payments answer unpaid; the Alipay sign comes from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    final IPayService pay = ServiceLocator.getService(IPayService.class);
    final AppContext appContext = ServiceLocator.getService(AppContextService.class).getAppContext();

    @Test
    public void alipayPaymentAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new CopyOnWriteArrayList<>();
        pay.startPay(activity, "app_id=2021000000000000&biz_content=%7B%7D", r -> results.add(r.resultStatus));
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("6001"), results);
    }

    Intent unionPay() {
        Activity screen = Robolectric.buildActivity(UPPayWapActivity.class).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void unionPayAnswersUnpaidWithTheSameMerchantIdEachTime() throws Exception {
        Intent first = unionPay();
        Intent second = unionPay();

        assertEquals("cancel", first.getStringExtra("pay_result"));
        JSONObject info = new JSONObject(first.getStringExtra("pay_info"));
        assertEquals(32, info.getString("appUuId").length());
        assertEquals(info.getString("appUuId"), new JSONObject(second.getStringExtra("pay_info")).getString("appUuId"));
        assertEquals("com.almevan.taxi.driver", info.getString("package"));
    }

    @Test
    public void alipaySignIsFetchedAndOpensInTheBrowserWithoutTheAlipayApp() throws Exception {
        StandInServer server = new StandInServer();
        try {
            server.put("/api/v1/cruise/alipay/getAlipaySign", "{\"code\":1,\"msg\":\"ok\",\"data\":\"alipays://auth\"}");
            appContext.getConfig().putConfigValue("serverHost", server.url());
            appContext.getConfig().putConfigValue("aliPayId", "2021000000000000");
            appContext.getConfig().putConfigValue("aliPayUrl", "https://example.com/alipay/return");
            appContext.getConfig().putConfigValue("sdRoot", "official");
            LinkedBlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
            pay.requestAlipaySign(appContext, "42", answers::add);

            JSONObject answer = answers.poll(10, TimeUnit.SECONDS);
            assertEquals("https://render.alipay.com/p/s/i/?scheme=alipays://auth", answer.getString("url"));
            assertEquals(1, answer.getJSONObject("jsCallData").getInt("code"));
            JSONObject sent = new JSONObject(new String(server.received("/api/v1/cruise/alipay/getAlipaySign").get(0), StandardCharsets.UTF_8));
            assertEquals("driverId=42&channel=official", sent.getString("state"));
            assertEquals("2021000000000000", sent.getString("app_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void alipaySignNeedsADriver() throws Exception {
        appContext.getConfig().putConfigValue("aliPayId", "2021000000000000");
        appContext.getConfig().putConfigValue("aliPayUrl", "https://example.com/alipay/return");
        LinkedBlockingQueue<JSONObject> answers = new LinkedBlockingQueue<>();
        pay.requestAlipaySign(appContext, "", answers::add);

        JSONObject answer = answers.poll();
        assertEquals("", answer.getString("url"));
        assertEquals(0, answer.getJSONObject("jsCallData").getInt("code"));
        assertEquals("DriverID为空", answer.getJSONObject("jsCallData").getString("msg"));
        assertTrue(answers.isEmpty());
    }
}
