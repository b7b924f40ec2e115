package com.amap.location.support.util;

import com.amap.location.support.AmapContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    private FileUtils() {
    }

    /** The SDK's folder in the app's private storage. */
    public static String getInnerStoragePath() {
        File dir = new File(AmapContext.getContext().getFilesDir(), "amaplocation");
        dir.mkdirs();
        return dir.getPath();
    }

    /** The app's folder on external storage (the app's own files when there is none). */
    public static String getExternalStoragePath() {
        File dir = AmapContext.getContext().getExternalFilesDir(null);
        return (dir != null ? dir : AmapContext.getContext().getFilesDir()).getPath();
    }

    /** The file's lines; none when it is missing or can't be read. */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (file == null || !file.isFile()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            return lines;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** The file's text, or null when it is missing. */
    public static String readString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        List<String> lines = readLines(file);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            sb.append(i > 0 ? "\n" : "").append(lines.get(i));
        }
        return sb.toString();
    }

    public static boolean writeToFile(String content, File file, boolean append) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void deleteFileOrDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrDir(child);
            }
        }
        file.delete();
    }
}
