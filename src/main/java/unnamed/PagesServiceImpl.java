package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.amap.AppInterfaces;
import com.amap.api.services.network.AppServices;
import com.valdevia.android.migrate.api.IBundleMigrateService;
import com.valdevia.android.pages.api.IPagesCallback;
import com.valdevia.android.pages.api.IPagesService;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.layer.AbsViewLayer;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opens and closes the app's pages on PageStack, and its layers on the main view. A page is named
 * by its class's simple name; a page name given to startPage is an action of the ActionProvider.
 * bundleTag names no set of pages here: every page belongs to the one main view. The page on top
 * tells the location service its main-location mode.
 */
@RouterService(interfaces = IPagesService.class, singleton = true)
public class PagesServiceImpl implements IPagesService {
    private static final int LAYER_NUMBER = 9000;

    private final AppContext appContext;
    private final List<AbsViewLayer> layers = new ArrayList<>();

    public PagesServiceImpl(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void startPage(String pageName, Map<String, Object> params) {
        Class<?> page = appContext.getActionProvider().getPage(pageName);
        if (page != null) {
            startPage(page, params);
        }
    }

    @Override
    public void startPage(Class<?> pageClass, Map<String, Object> params) {
        AbstractBasePage page;
        try {
            page = (AbstractBasePage) pageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            ErrorReporter.report(e);
            return;
        }
        page.onCreate(params);
        PageStack.push(page);
        pageChanged(page);
    }

    @Override
    public void popPage(Object object, String tag) {
        PageContext page = object instanceof PageContext ? (PageContext) object : PageStack.top();
        if (page != null && PageStack.remove(page) && page instanceof AbstractBasePage) {
            ((AbstractBasePage) page).onDestroy();
            pageChanged(PageStack.top());
        }
    }

    /**
     * Locating waits for the privacy agreement: the map state that it reads is registered by the
     * SDK's start, which the agreement runs.
     */
    private static void pageChanged(PageContext page) {
        if (AppServices.Holder.instance.getBundleService(LocationService.class) != null) {
            AppInterfaces.getLocationService().pageChanged(page);
        }
    }

    @Override
    public void backTo(String[] targetName, String bundleTag) {
        List<String> names = Arrays.asList(targetName);
        while (PageStack.top() != null && !names.contains(nameOf(PageStack.top()))) {
            popPage(null, bundleTag);
        }
    }

    @Override
    public void backBefore(String[] targetName, String bundleTag) {
        List<String> names = Arrays.asList(targetName);
        while (PageStack.top() != null) {
            boolean target = names.contains(nameOf(PageStack.top()));
            popPage(null, bundleTag);
            if (target) {
                break;
            }
        }
    }

    @Override
    public void backToAndStart(String[] targetName, String startName, String bundleTag) {
        backTo(targetName, bundleTag);
        startPage(startName, null);
    }

    @Override
    public void backBeforeAndStart(String[] targetName, String startName, String bundleTag) {
        backBefore(targetName, bundleTag);
        startPage(startName, null);
    }

    @Override
    public void popAllAndStart(String ActivityName) {
        while (PageStack.top() != null) {
            popPage(null, null);
        }
        startPage(ActivityName, null);
    }

    @Override
    public void popAllWithBundleName(String targetName, String bundleName) {
        backBefore(new String[]{targetName}, bundleName);
    }

    @Override
    public void openLayer(Class<?> layerTag, Map<String, Object> layerParams) {
        EngineService engine = ServiceLocator.getService(EngineService.class);
        BundleTask mainView = engine == null ? null : engine.getMainView();
        if (mainView == null) {
            return;
        }
        LayerContext layerContext = new LayerContext(mainView.getActivity(),
                mainView.getViewContainer().getLayer(LAYER_NUMBER));
        try {
            Constructor<?> c = layerTag.getDeclaredConstructor(LayerContext.class);
            AbsViewLayer layer = (AbsViewLayer) c.newInstance(layerContext);
            layers.add(layer);
            layer.onLayerCreate(mainView.getActivity(), layerParams);
        } catch (ReflectiveOperationException e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void closeLayer(String bundleTag) {
        closeLayers(null, bundleTag);
    }

    @Override
    public void closeAllLayer(Class<?> targetClazz, String bundleTag) {
        closeLayers(targetClazz, null);
    }

    private void closeLayers(Class<?> type, String tag) {
        for (Iterator<AbsViewLayer> it = layers.iterator(); it.hasNext(); ) {
            AbsViewLayer layer = it.next();
            if ((type == null || type.isInstance(layer)) && (tag == null || tag.equals(layer.toString()))) {
                layer.finish();
                it.remove();
            }
        }
    }

    /**
     * The main view opens when it has no page yet; an intent with data is then routed.
     */
    @Override
    public boolean onOpenMain(Activity activity, Intent intent) {
        if (PageStack.top() != null) {
            return false;
        }
        ServiceLocator.getService(IBundleMigrateService.class).onInitMainFragmentContainer();
        return true;
    }

    @Override
    public void getPageStacks(IPagesCallback callback) {
        List<String> names = new ArrayList<>();
        for (PageContext page : PageStack.pages()) {
            names.add(nameOf(page));
        }
        callback.onPageStacks(names);
    }

    @Override
    public int getPageSize() {
        return PageStack.pages().size();
    }

    @Override
    public PageContext getPageContext() {
        return PageStack.top();
    }

    private static String nameOf(PageContext page) {
        return page.getClass().getSimpleName();
    }
}
