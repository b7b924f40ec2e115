/*
 * Copies bundled text-to-speech assets into a directory under the app's files dir and keeps them
 * matched to the asset version. prepareTtsAssets reads the version from the nui.json asset,
 * compares it with the version saved through spManager, and checks that nui.json already exists in
 * the target. When an update is needed, it reads the copylist.txt asset and copies each listed
 * path recursively. The new version is saved only after every copy succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.valdevia.android.tts.api.inter.ITtsSpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TtsAssetInstaller {

    public static String getTtsDirPath(Context context) {
        return context.getApplicationContext().getFilesDir().toString() + "/ali_tts";
    }

    /**
     * Creates the target directory, then copies each listed asset path to the same relative path
     * under it, stopping at the first failure. An empty list only creates the directory.
     */
    public static boolean copyAssetFiles(AssetManager assets, List<String> copyList, String path) {
        FileUtil.createDirectory(new File(path));
        for (String copyItem : copyList) {
            if (!copyAssetDir(assets, copyItem, path + "/" + copyItem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized on the class so that concurrent callers cannot copy over each other. Because
     * the version is written last, a failed copy leaves the old version in place and the next call
     * tries again.
     */
    public synchronized static boolean prepareTtsAssets(Context context) {
        String ttsDir = getTtsDirPath(context);
        String assetsVersion = readAssetsVersion(context);
        AssetManager assetManager = context.getApplicationContext().getAssets();

        ITtsSpManager spManager = TtsManager.getInstance().getConfig().getSpManager();
        String currentVersion = spManager.getStringValue("ali_tts_version", "default");
        boolean needsUpdate = needsUpdate(currentVersion, assetsVersion, context);
        if (needsUpdate) {
            List<String> copyList = readCopyList(assetManager);
            if (!copyAssetFiles(assetManager, copyList, ttsDir)) {
                return false;
            }
            spManager.putStringValue("ali_tts_version", assetsVersion);
        }
        return true;
    }

    /**
     * copy单个文件
     */
    public static boolean copyAssetFile(AssetManager assets, String filename, String outFile) {
        // AssetManager paths are relative, so a leading separator is stripped: "/a/b" opens "a/b".
        if (filename.length() > 0 && filename.charAt(0) == File.separatorChar) {
            filename = filename.substring(1);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(filename);
            // Removes any existing output before writing so that the new file replaces it.
            FileUtil.deleteFile(new File(outFile));
            out = new FileOutputStream(outFile);
            copyStream(in, out);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Copies in 1 KB chunks until the end of the stream; neither stream is closed here, because
     * callers own them.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * copy文件夹或文件
     */
    public static boolean copyAssetDir(AssetManager assets, String filename, String outDir) {
        try {
            // An empty listing is treated as a single file; a non-empty listing is a directory
            // whose entries are copied recursively.
            String[] files = assets.list(filename);
            if (files.length == 0) {
                return copyAssetFile(assets, filename, outDir);//文件
            } else {
                boolean result = true;
                File file = new File(outDir);
                if (!file.exists()) {
                    FileUtil.createDirectory(file);
                }
                for (String file2 : files) {
                    // Empty names and two specific image files are never copied.
                    if ("".equals(file2)
                            || "Resource_6.0_common.png".equals(file2)
                            || "Resource_6.0_xiaoyan.png".equals(file2)) {
                        continue;
                    }
                    result = copyAssetDir(assets, filename + "/" + file2, outDir + "/" + file2);
                    if (!result) {
                        return false;
                    }
                }
                return result;//文件夹
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean needsUpdate(String currentVersion, String assetVersion, Context context) {
        String ttsPath = getTtsDirPath(context);
        File resFile = new File(ttsPath, "nui.json");
        if (!resFile.exists()) {
            return true;
        }
        // A missing nui.json forces a copy even when the versions match. A null asset version
        // never equals the stored one, so it also forces a copy.
        return !currentVersion.equals(assetVersion);
    }

    public static String readAssetsVersion(Context context) {
        try {
            InputStream open = context.getAssets().open("nui.json");
            byte[] buffer = new byte[4096];
            StringBuilder resultBuilder = new StringBuilder();
            int read;
            while ((read = open.read(buffer)) > 0) {
                String slice = new String(buffer, 0, read, StandardCharsets.UTF_8);
                resultBuilder.append(slice);
            }
            open.close();
            JSONObject json = new JSONObject(resultBuilder.toString());
            String version = json.getString("assets_version");
            return version;
        } catch (Exception e) {
            FeatureSwitch.reportError(e);
        }
        return null;
    }

    public static List<String> readCopyList(AssetManager assets) {
        List<String> result = new ArrayList<>();

        BufferedReader reader = null;
        try {
            InputStream inputStream = assets.open("copylist.txt");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines whose trimmed text starts with # are skipped. Kept lines
                // are added untrimmed, so " voice " keeps its padding.
                if (line.trim().startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                result.add(line);
            }
        } catch (IOException e) {
            FeatureSwitch.reportError(e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return result;
    }

}
