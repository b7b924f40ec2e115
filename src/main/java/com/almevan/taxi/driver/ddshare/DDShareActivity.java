/*
 * Hosts the share flow by delegating each lifecycle step to a share service obtained from
 * ServiceLocator. onCreate must run first, because it fetches the service and registers this
 * activity as both host and event callback, and every other override then uses it. Requests and
 * responses reach the service through onReq and onResp.
 */
package com.almevan.taxi.driver.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.valdevia.android.share.api.IDDShareService;
import com.valdevia.android.share.api.IShareApiService;
import com.valdevia.android.share.api.callback.IDdApiEvent;

import unnamed.ServiceLocator;

public class DDShareActivity extends Activity implements IDdApiEvent
{
    /**
     * Assigned in onCreate; finish, onReq and onResp all depend on it having been set there.
     */
    public IDDShareService shareService;
    
    @Override
    public void finish()
    {
        // Lets the service release its work for this activity before the superclass closes it.
        shareService.finish(this);
        super.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Looks up the share API and asks it for a service bound to this activity.
        shareService = ServiceLocator.getService(IShareApiService.class).getDDShareService(this);
        // Passes this twice: once as the hosting activity and once as the IDdApiEvent receiving
        // onReq and onResp.
        shareService.onCreate(savedInstanceState, this, this);
    }
    
    @Override
    public void onReq(final Activity activity)
    {
        shareService.onReq(activity);
    }
    
    @Override
    public void onResp(final Activity activity)
    {
        shareService.onResp(activity);
    }
    
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        // Returning false keeps Android from showing any options panel menu for this activity.
        return false;
    }
}
