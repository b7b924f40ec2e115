/*
 * Shows a single layout resource on creation and keeps no state of its own.
 */
package com.almevan.taxi.driver.ecrkeab26;

import android.app.Activity;
import android.os.Bundle;

import com.almevan.taxi.driver.R;

public class Iomfvc2Activity extends Activity
{
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Replaces the window content with this screen's layout resource.
        setContentView(R.layout.blm_com_almevan_taxi_driver_ecrkeab26_activity_iomfvc2);
    }
}
