package unnamed;

import com.valdevia.android.map.api.IMapLocationService;

/** The adcode of the place the app is in: the regeo adcode of the last fix, 0 when there is none. */
public class AdcodeService {
    public int getAdcode(double lon, double lat) {
        try {
            IMapLocationService service = ServiceLocator.getService(IMapLocationService.class);
            return service == null ? 0 : Integer.parseInt(service.getAdCode());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
