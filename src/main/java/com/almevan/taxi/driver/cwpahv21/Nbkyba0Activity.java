/*
 * Inflates one fixed layout on creation, with no fields, input handling or other lifecycle
 * overrides.
 */
package com.almevan.taxi.driver.cwpahv21;

import android.app.Activity;
import android.os.Bundle;

import com.almevan.taxi.driver.R;

public class Nbkyba0Activity extends Activity
{
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The superclass onCreate must run first, or Android throws at runtime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_almevan_taxi_driver_cwpahv21_activity_nbkyba0);
    }
}
