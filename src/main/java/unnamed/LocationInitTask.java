package unnamed;

import android.app.Application;

import com.amap.AppInterfaces;
import com.amap.api.services.network.LocationServiceImpl;
import com.cynetia.solution.service.CynetiaServiceManager;
import com.cynetia.solution.service.impl.LocationServiceAdapter;
import com.cynetia.solution.service.impl.SearchServiceImpl;
import com.cynetia.solution.service.interfaces.ILocationService;
import com.cynetia.solution.service.interfaces.ISearchService;

/**
 * Sets up the app's location service, and the SDK's location and search services over the app's
 * (MapService reads both). The location service starts locating later: the INIT_LOCATION launch
 * task inits it once privacy is agreed, and pages ask for fixes.
 */
public class LocationInitTask extends LaunchTask {
    @Override
    public void run(Application application) {
        AppInterfaces.setupLocationService(LocationServiceImpl.getInstance());
        CynetiaServiceManager.registerService(ILocationService.class, new LocationServiceAdapter());
        CynetiaServiceManager.registerService(ISearchService.class, new SearchServiceImpl());
    }
}
