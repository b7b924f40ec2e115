/*
 * Displays one static layout when created and adds no behavior beyond the Activity defaults.
 */
package com.almevan.taxi.driver.fsjldmb38;

import android.app.Activity;
import android.os.Bundle;

import com.almevan.taxi.driver.R;

public class Noaoed3Activity extends Activity
{
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires the superclass call before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_almevan_taxi_driver_fsjldmb38_activity_noaoed3);
    }
}
