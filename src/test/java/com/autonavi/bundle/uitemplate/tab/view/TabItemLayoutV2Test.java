package com.autonavi.bundle.uitemplate.tab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.network.TabCenterModel;
import com.amap.api.services.network.TabBottomModel;
import com.amap.api.services.network.TabRightTopModel;
import com.amap.api.services.network.TabStyleModel;
import com.cynetia.solution.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The map tab item, inflated from its layout: it shows its style model and tells taps from double taps. */
@RunWith(RobolectricTestRunner.class)
public class TabItemLayoutV2Test {
    private TabItemLayoutV2 tab;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        tab = (TabItemLayoutV2) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.tab_item_layout_v2, null);
        tab.init();
        tab.setOnItemClickListener(new ITabItemLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(View view) {
                clicks.add("click");
            }

            @Override
            public void onTabDoubleClick(View view) {
                clicks.add("double");
            }
        });
    }

    private static TabStyleModel style(String kind, String title) {
        TabStyleModel model = new TabStyleModel();
        model.center = new TabCenterModel();
        model.center.type = kind;
        model.center.title = title;
        return model;
    }

    @Test
    public void theTabShowsItsModel() {
        TabStyleModel model = style("title", "Home");
        model.center.titleColor = "#FF0000";
        model.bottom = new TabBottomModel();
        model.bottom.type = "text";
        model.bottom.text = "Nearby";
        model.rightTop = new TabRightTopModel();
        model.rightTop.type = "bubbleNumber";
        model.rightTop.text = "3";

        assertTrue(tab.updateView(model));

        TextView title = tab.findViewById(R.id.tab_name);
        assertEquals("Home", title.getText().toString());
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Nearby", ((TextView) tab.findViewById(R.id.tab_name_v2)).getText().toString());
        assertEquals("3", ((TextView) tab.findViewById(R.id.right_top_position_anchor)).getText().toString());
        assertEquals(model.center, tab.getShowedTabStyleModel().center);
    }

    @Test
    public void aTitleWithoutTextIsRefused() {
        assertFalse(tab.updateView(style("title", "")));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tab_name).getVisibility());
    }

    @Test
    public void oneTapIsAClickAndTwoAreADoubleClick() {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        tab.performClick();
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        assertEquals(List.of("click", "double"), clicks);
    }

    @Test
    public void tapsOnTwoTabsAreAClickOnEach() {
        TabItemLayoutV2 other = (TabItemLayoutV2) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.tab_item_layout_v2, null);
        other.init();
        other.setOnItemClickListener(tab.getOnItemClickListener());

        tab.performClick();
        other.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));

        assertEquals(List.of("click", "click"), clicks);
    }

    @Test
    public void aTabWithoutALottieViewShowsATitleAfterALottieModel() {
        tab.removeView(tab.findViewById(R.id.tab_lottie_v2));
        TabStyleModel lottie = style("lottie", "Home");
        lottie.center.lottieAnimation = "tab.json";
        assertTrue(tab.updateView(lottie));

        assertTrue(tab.updateView(style("title", "Home")));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_name).getVisibility());
    }

    @Test
    public void aBigIconIsLoadedInPlaceOfTheTitle() throws Exception {
        StandInServer server = new StandInServer();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            server.put("/icon.png", png.toByteArray());
            TabStyleModel model = style("bigIcon", "Home");
            model.center.bigIconUrl = server.url() + "/icon.png";

            assertTrue(tab.updateView(model));
            View bigIcon = null;
            for (int i = 0; i < 100 && (bigIcon == null || bigIcon.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                bigIcon = findBigIcon();
            }
            assertEquals(View.VISIBLE, bigIcon.getVisibility());
        } finally {
            server.stop();
        }
    }

    private View findBigIcon() {
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            if (child instanceof com.amap.bundle.commonui.designtoken.view.DtImageView && child.getId() != R.id.tab_img) {
                return child;
            }
        }
        return null;
    }
}
