package unnamed;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.HashMap;
import java.util.Map;

/**
 * The tenant (CP) values come from the app config; the main container opens the home page.
 */
@RouterService(interfaces = IBundleMigrateService.class, singleton = true)
public class BundleMigrateServiceImpl implements IBundleMigrateService {
    private final AppConfig config;

    public BundleMigrateServiceImpl(AppContext appContext) {
        this.config = appContext.getConfig();
    }

    @Override
    public void onInitMainFragmentContainer() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", PageConfig.homePagePath);
        pages().startPage(Ajx3Page.class, params);
    }

    /**
     * Closes the native download page when it is on top.
     */
    @Override
    public void checkCloseNativeDownLoadPage(boolean close) {
        PageContext top = PageStack.top();
        if (close && top != null && "NativeDownLoadPage".equals(top.getClass().getSimpleName())) {
            pages().popPage(top, null);
        }
    }

    @Override
    public void onExitApp() {
        PageStack.clear();
    }

    @Override
    public boolean isMultiCP() {
        return Boolean.parseBoolean(config.getValue("multiCP"));
    }

    @Override
    public String getYyEid() {
        return config.getString("eid");
    }

    @Override
    public String getYyeidUserDefult() {
        return config.getString("defaultEid", getYyEid());
    }

    @Override
    public String getSignSaltByCP() {
        return config.getString("signSalt");
    }

    @Override
    public String getRsaPublicKeyByCP() {
        return config.getString("rsaPublicKey");
    }

    @Override
    public String getMultiCPSaasInfo() {
        return config.getString("saasInfo");
    }

    @Override
    public String getProductId() {
        return config.getString("productId");
    }

    private static IPagesService pages() {
        return ServiceLocator.getService(IPagesService.class);
    }
}
