package com.almevan.taxi.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen that the manifest declares under com.almevan.taxi.driver opens with its layout's root shown. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void eachDeclaredScreenShowsItsLayout() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = pm.getPackageInfo("com.almevan.taxi.driver", PackageManager.GET_ACTIVITIES);
        int opened = 0;
        for (ActivityInfo a : info.activities) {
            if (!a.name.matches("com\\.almevan\\.taxi\\.driver\\.[a-z]+\\d+\\.\\w+Activity")) {
                continue;
            }
            Class<? extends Activity> cls = Class.forName(a.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(a.name, 1, content.getChildCount());
            View root = content.getChildAt(0);
            assertTrue(a.name, root instanceof FrameLayout && root.isShown());
            opened++;
        }
        assertEquals(24, opened);
    }
}
