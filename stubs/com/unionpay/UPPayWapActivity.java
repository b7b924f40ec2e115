// Stand-in for the UnionPay SDK's pay screen (com.unionpay), which is not served. It builds the
// client and device fields that the screen sends with a payment, keeps them in the result, and
// answers unpaid: pay_result "cancel", as the SDK does when the payment is not made.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.network.PayInfoBuilder;

public class UPPayWapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_info", PayInfoBuilder.buildPayInfo(this));
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
