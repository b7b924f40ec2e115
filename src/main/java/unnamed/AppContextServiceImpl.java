package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = AppContextService.class, singleton = true)
public class AppContextServiceImpl implements AppContextService {
    private final AppContext appContext;

    public AppContextServiceImpl(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }
}
