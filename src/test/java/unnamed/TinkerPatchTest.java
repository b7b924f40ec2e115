package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import standin.StandInServer;

/** The launcher's hot-patch check: the patch the server holds is downloaded, checked and installed. */
@RunWith(RobolectricTestRunner.class)
public class TinkerPatchTest {
    StandInServer server;
    FragmentActivity activity;
    final byte[] patch = "patch classes".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        AppConfig config = AppEnvironment.INSTANCE.getAppContext().getConfig();
        config.putConfigValue("serverHost", server.url());
        config.putConfigValue("packageType", "1");
        server.put("/patch/7/patch.apk", patch);
        activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        TinkerPatchUpdater.instance = null;
        // The device's data partition, whose free space the check reads, is the app's own folder here.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Environment.class, "DIR_ANDROID_DATA", activity.getDataDir());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void answer(String md5) throws Exception {
        server.put("/api/v1/common/apk/update/init", new JSONObject().put("data", new JSONObject()
                .put("url", server.url() + "/patch/7/patch.apk").put("version", "7").put("md5", md5)).toString());
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void checkInstallsThePatchTheServerHolds() throws Exception {
        answer(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(patch))));
        TinkerPatchUpdater.getInstance(activity).checkForUpdate();
        await(() -> "7".equals(PatchPreferences.getCurrentVersion()));

        assertEquals("7", PatchPreferences.getCurrentVersion());
        assertArrayEquals(patch, Files.readAllBytes(TinkerInstaller.getInstalledPatch(activity).toPath()));
        JSONObject body = new JSONObject(new String(server.received("/api/v1/common/apk/update/init").get(0), StandardCharsets.UTF_8));
        assertEquals("0", body.getString("current"));
    }

    @Test
    public void aLaterActivityChecksOnceTheFirstIsGone() throws Exception {
        answer(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(patch))));
        // The first activity was destroyed and collected.
        TinkerPatchUpdater.getInstance(Robolectric.buildActivity(FragmentActivity.class).create().get()).activityRef.clear();
        TinkerPatchUpdater.getInstance(activity).checkForUpdate();
        await(() -> "7".equals(PatchPreferences.getCurrentVersion()));

        assertEquals("7", PatchPreferences.getCurrentVersion());
    }

    @Test
    public void patchWithAnotherMd5IsNotInstalled() throws Exception {
        answer("0123456789abcdef0123456789abcdef");
        TinkerPatchUpdater.getInstance(activity).checkForUpdate();
        await(() -> server.received("/patch/7/patch.apk").size() == 1);
        Thread.sleep(300);

        assertEquals("0", PatchPreferences.getCurrentVersion());
        assertFalse(TinkerInstaller.getInstalledPatch(activity).exists());
    }
}
