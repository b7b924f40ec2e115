package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Tencent Tinker's TinkerInstaller (the hot-patch runtime, whose served library takes
 * a patch only once a TinkerApplication has installed it, which this app does not): a received
 * patch is copied into the patch folder, where the runtime loads it on the next start.
 */
public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        File target = getInstalledPatch(context);
        target.getParentFile().mkdirs();
        try {
            Files.copy(new File(patchLocation).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            target.delete();
        }
    }

    /**
     * Where the installed patch lies: files/tinker/patch.apk.
     */
    public static File getInstalledPatch(Context context) {
        return new File(context.getFilesDir(), "tinker" + File.separator + "patch.apk");
    }
}
