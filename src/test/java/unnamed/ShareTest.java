package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.almevan.taxi.driver.ddshare.DDShareActivity;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.valdevia.android.share.api.IShareApiService;
import com.valdevia.android.share.api.entity.ShareParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sharing through DingTalk and WeChat with the share service that the app's start registers. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    final Application app = RuntimeEnvironment.getApplication();
    final IShareApiService share = ServiceLocator.getService(IShareApiService.class);
    final List<String> results = new ArrayList<>();

    void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    ShareParam.DingDingParam page(String url) {
        ShareParam.DingDingParam p = new ShareParam.DingDingParam();
        p.url = url;
        p.title = "行程分享";
        p.content = "司机已接单";
        return p;
    }

    @Test
    public void dingTalkShareReachesDingTalkWithThePage() {
        install("com.alibaba.android.rimet");
        share.shareToDingDing(page("https://example.com/trip/7"), (code, msg) -> results.add(code + ""));

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        assertEquals("https://example.com/trip/7", sent.getStringExtra("_dd_webpage_url"));
        assertEquals("行程分享", sent.getStringExtra("_dd_message_title"));
        assertEquals("司机已接单", sent.getStringExtra("_dd_message_content"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void callbackScreenForwardsDingTalksResponseAndRequest() {
        install("com.alibaba.android.rimet");
        share.shareToDingDing(page("https://example.com/trip/7"), (code, msg) -> results.add(code + " " + msg));

        SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
        resp.mErrCode = -2;
        resp.mErrStr = "cancelled";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        DDShareActivity screen = Robolectric.buildActivity(DDShareActivity.class,
                new Intent(app, DDShareActivity.class).putExtras(extras)).create().get();
        assertEquals(List.of("-2 cancelled"), results);
        assertTrue(screen.isFinishing());

        Bundle req = new Bundle();
        new SendMessageToDD.Req().toBundle(req);
        screen = Robolectric.buildActivity(DDShareActivity.class,
                new Intent(app, DDShareActivity.class).putExtras(req)).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(1, results.size());
    }

    @Test
    public void withoutDingTalkTheUserIsAskedToInstallIt() {
        share.shareToDingDing(page("https://example.com/trip/7"), (code, msg) -> results.add(code + ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请先安装钉钉", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyLinkIsNotShared() {
        install("com.alibaba.android.rimet");
        share.shareToDingDing(page(""), (code, msg) -> results.add(code + ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("钉钉分享链接不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void miniProgramLaunchReachesWeChat() {
        install("com.tencent.mm");
        share.launchMiniProgram("gh_d43f693ca31f", "pages/trip?id=7", 0, (code, err, ext) -> results.add(code + ""));

        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("gh_d43f693ca31f", sent.getStringExtra("_launch_wxminiprogram_username"));
        assertEquals("pages/trip?id=7", sent.getStringExtra("_launch_wxminiprogram_path"));
        assertEquals(0, sent.getIntExtra("_launch_wxminiprogram_type", -1));
        assertTrue(results.isEmpty());
    }

    @Test
    public void withoutWeChatTheLaunchFailsAtOnce() {
        share.launchMiniProgram("gh_d43f693ca31f", "pages/trip", 0, (code, err, ext) -> results.add(code + ""));

        assertEquals(List.of("-1"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
