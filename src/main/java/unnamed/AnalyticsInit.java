package unnamed;

import android.app.Application;

import com.valdevia.android.apm.api.ITraceService;

/**
 * Analytics and the APM trace (page lifecycle, errors and performance to the app's log server).
 */
public final class AnalyticsInit {
    private AnalyticsInit() {
    }

    public static void init(Application application) {
        Analytics.init();
        ((TraceServiceImpl) ServiceLocator.getService(ITraceService.class)).init(application,
                new ApmTraceConfigProvider(AppEnvironment.INSTANCE.getAppContext()).createTraceConfig());
    }
}
