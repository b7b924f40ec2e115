package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * What a service gets from the app: the Application, the app config and the page actions.
 */
public class AppContext {
    private final Application application;
    private final HttpRequest2 config;
    private final ActionProvider actionProvider = new ActionProvider();

    public AppContext(Application application) {
        this.application = application;
        this.config = new HttpRequest2(application);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public HttpRequest2 getConfig() {
        return config;
    }

    public ActionProvider getActionProvider() {
        return actionProvider;
    }
}
