/*
 * Shows one fixed layout when created and keeps no state or other lifecycle logic.
 */
package com.almevan.taxi.driver.csdcgp15;

import android.app.Activity;
import android.os.Bundle;

import com.almevan.taxi.driver.R;

public class Iocmib1Activity extends Activity
{
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires the superclass call before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_almevan_taxi_driver_csdcgp15_activity_iocmib1);
    }
}
