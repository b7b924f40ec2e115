package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amap.api.services.network.LocationServiceImpl;
import com.amap.bundle.location.floatview.LocationLogFloatView;
import com.cynetia.solution.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The location log overlay of debug builds: it opens over the activity with the location service's
 * listener, shows the lines it is given, newest first, and its close button takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLogFloatViewManagerTest {
    @Test
    public void theOverlayShowsLogLinesAndClosesFromItsButton() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationLogFloatViewManager manager = LocationLogFloatViewManager.INSTANCE;
        // What the location service's init sets in debug builds.
        manager.listener = LocationServiceImpl.getInstance().filterListener;

        manager.showFloatView(activity);
        assertTrue(manager.showing);
        LocationLogFloatView view = manager.floatView;
        assertSame(manager.listener, view.locationLogListener);
        view.logTypeGroup.check(R.id.rb_sdk_log);
        assertTrue(manager.isFloatViewVisible());
        manager.appendLog("[数据]SDK-1");
        manager.appendLog("[本地场景]parking");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.adapter.getCount());
        assertTrue(((String) view.adapter.getItem(0)).endsWith("@#&[本地场景]parking"));

        view.findViewById(R.id.iv_close).performClick();
        assertFalse(manager.showing);
        assertNull(manager.floatView);
    }
}
