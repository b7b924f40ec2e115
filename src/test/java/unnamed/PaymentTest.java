package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayWapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Payments answer unpaid; the UnionPay client fields keep one merchant id per install. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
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
}
