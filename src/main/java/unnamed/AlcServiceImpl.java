package unnamed;

import com.valdevia.android.alc.api.IAlcService;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

/**
 * User actions go to the app's event tracking.
 */
@RouterService(interfaces = IAlcService.class, singleton = true)
public class AlcServiceImpl implements IAlcService {
    @Override
    public void actionEventOnline(String page, String event, JSONObject data, JSONObject extra) {
        Analytics.report(page, event, data);
    }
}
