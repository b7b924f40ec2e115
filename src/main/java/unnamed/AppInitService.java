/*
 * Router-registered singleton lifecycle listener with priority 200 that wires app startup. Its
 * constructor registers three page classes under action names, and onAppCreate runs SDK setup.
 * Agreeing to privacy installs the security guard and then runs ProcessInit. Main-view create,
 * pause and resume drive PageMonitor.
 */
package unnamed;

import android.app.Application;

import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.business.jni.SGImp;
import com.valdevia.router.interfaces.annotation.RouterService;
import com.valdevia.webivew.page.WebViewPage;

import java.util.UUID;

@RouterService(interfaces = AppLifecycleListener.class, priority = 200, singleton = true)
public class AppInitService extends BaseService {

    /**
     * Pages are registered at construction, before any lifecycle callback can run.
     */
    public AppInitService(AppContext appContext) {
        super(appContext);
        appContext.getActionProvider().registerPage("com.renvibex.ajx3", Ajx3Page.class);
        appContext.getActionProvider().registerPage("com.renvibex.ajx3.dialog", Ajx3DialogPage.class);
        appContext.getActionProvider().registerPage("com.renvibex.webview", WebViewPage.class);
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        onPrivacyAgreed();
    }

    /**
     * 用户同意隐私协议后的初始化
     */
    public final void onPrivacyAgreed() {
        initSgImp();
        ProcessInit.init();
    }

    @Override
    public void onAppCreate() {
        super.onAppCreate();
        initSdks();
    }

    @Override
    public void onMainViewCreate(BundleTask mainPage) {
        super.onMainViewCreate(mainPage);
        // PageMonitor is bound to layer 2000 of the main page's container here; the pause and
        // resume handlers reach it through getInstance afterwards.
        PageMonitor.init(mainPage.getViewContainer().getLayer(2000));
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        PageMonitor.getInstance().onPause();
    }

    @Override
    public void onMainViewResume() {
        super.onMainViewResume();
        PageMonitor.getInstance().onResume();
    }

    public final void initSdks() {
        FeatureSwitch.setEnabled(false);

        ResponseUtils.setDebug(true);
        ResponseUtils.setSessionId(UUID.randomUUID().toString());
        ResponseUtils.setMetaEnabled(true);
        PrivacyConfig.setEnabled(false);

        // 启动任务
        StartupTasks.getInstance().start();

        // The flags and startup tasks above are applied on every launch; when shouldSkipInit is
        // true, all network, module, SDK, config, analytics and debug setup below is skipped.
        if (DeviceCheck.shouldSkipInit()) {
            return;
        }

        // SdkManager runs in three steps, initBase, initProviders, then init, with remote config
        // set up between the first two.
        Application application = mAppContext.getApplication();
        // 初始化网络连接
        NetworkInit.init();
        // 初始化常用工具库
        ModuleInit.init(application);
        // 初始化基础SDK
        SdkManager.getInstance().initBase();
        // 初始化远程配置
        ConfigManager.getInstance().init(application);
        //初始化SDK直接对外服务依赖
        SdkManager.getInstance().initProviders();
        //初始化SDK
        SdkManager.getInstance().init();

        AnalyticsInit.init(application);
        //初始化Debug工具
        DebugInit.init(application);
    }

    /**
     * 初始化SGImp
     */
    public final void initSgImp() {
        ResponseUtils.setSecurityGuard(SGImp.getInstance());
    }
}
