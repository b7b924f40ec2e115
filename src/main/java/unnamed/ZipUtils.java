/*
 * Builds zip archives from files or directory trees, either into a new file or onto a caller's
 * stream. The three-argument addToZip, used by zipFolder, walks directories recursively and writes
 * only file entries named from a base prefix. The four-argument overload, used by zipToStream and
 * zipFile, names entries from a relative path and can also write empty-directory entries. Failures
 * reach the caller, except that zipToStream wraps them in a RuntimeException and zipFile catches
 * them.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public final class ZipUtils {
    /**
     * Directories add no entry of their own, and empty ones vanish; a file's entry is base plus
     * its name, and each level appends the directory name and a slash.
     */
    public static void addToZip(ZipOutputStream out, File f, String base) throws IOException {
        FileInputStream in = null;
        try {
            byte[] data;
            if (f.isDirectory()) {
                File[] fl = f.listFiles();
                if (fl == null) {
                    throw new IOException("Cannot list directory: " + f);
                }
                for (int i = 0; i < fl.length; i++) {
                    // Example: with base "" and f a directory "a" holding "b.txt", the child gets
                    // base "a/" and the entry "a/b.txt".
                    addToZip(out, fl[i], base + f.getName() + "/");
                }
            } else {
                data = new byte[4096];
                int count;
                in = new FileInputStream(f);
                ZipEntry entry = new ZipEntry(base + f.getName());
                out.putNextEntry(entry);
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 文件夹打包成ZIP
     *
     * @param sourcePath 文件夹路径
     * @param zipPath    生成的zip路径
     * @throws IOException
     */
    public static void zipFolder(String sourcePath, String zipPath) throws IOException {
        ZipOutputStream zip = null;
        try {
            File file = new File(zipPath);
            File folder = new File(sourcePath);
            // Creating the output stream replaces any existing file at zipPath.
            zip = new ZipOutputStream(new FileOutputStream(file));
            // A file source yields one entry named after the file. For a directory, its contents
            // are added with base "", so the folder's own name is left out; for example,
            // "/d/a/b.txt" becomes "a/b.txt".
            if (folder.isFile()) {
                addToZip(zip, folder, "");
            } else {
                File[] files = folder.listFiles();
                if (files == null) {
                    throw new IOException("Cannot list directory: " + folder);
                }
                for (int i = 0; i < files.length; i++) {
                    addToZip(zip, files[i], "");
                }
            }

        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将文件或文件夹压缩到 outputStream 中
     */
    public static void zipToStream(String pathName, OutputStream outputStream, boolean containsParent) throws RuntimeException {
        // Elapsed time is logged only when zipping succeeds.
        long time1 = System.currentTimeMillis();
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(outputStream);
            File logFile = new File(pathName);
            // With containsParent, the root name leads every entry, e.g. root "logs" gives
            // "logs/a.txt".
            addToZip(logFile, zipOutputStream, logFile.getName(), containsParent);
            long time2 = System.currentTimeMillis();
            FaceLogger.INSTANCE.logMessage("压缩完成，耗时：" + (time2 - time1) + " ms");
        } catch (Exception e) {
            // Every failure reaches the caller as one RuntimeException.
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            // Closing the zip stream also closes the caller's outputStream.
            IoUtils.closeQuietly(zipOutputStream);
        }
    }

    /**
     * 压缩文件或文件夹（包含文件夹下面所有文件）
     */
    public static void addToZip(File srcFile, ZipOutputStream zout, String relPath,
                                boolean containsParent) throws Exception {
        // relPath is used as given for the entry name, so a file root gets an entry named after
        // itself in either mode.
        if (srcFile.isFile()) {
            // 单个文件
            zout.putNextEntry(new ZipEntry(relPath));
            FileInputStream in = null;
            try {
                in = new FileInputStream(srcFile);
                byte[] buf2 = new byte[2048];
                int len;
                while ((len = in.read(buf2)) != -1) {
                    zout.write(buf2, 0, len);
                }
            } finally {
                // closeEntry runs in the finally block, so the entry is closed even when reading
                // fails.
                zout.closeEntry();
                IoUtils.closeQuietly(in);
            }
        } else {
            // 文件夹
            File[] listFiles = srcFile.listFiles();
            // A null listing, from a missing or unreadable path, is an error.
            if (listFiles == null) {
                throw new IOException("cannot list " + srcFile.getAbsolutePath());
            }
            if (listFiles.length == 0) {
                // 空文件夹
                if (containsParent) {
                    // An empty directory is kept as a "name/" entry only with containsParent;
                    // without it, which only the root can see, an empty root yields no entries.
                    zout.putNextEntry(new ZipEntry(relPath + "/"));
                    zout.closeEntry();
                }
            } else {
                for (File file : listFiles) {
                    if (containsParent) {
                        // 压缩文件夹本身
                        addToZip(file, zout, relPath + "/" + file.getName(), containsParent);
                    } else {
                        // Entries below the root keep their path relative to the root.
                        addToZip(file, zout, file.getName(), true);
                    }
                }
            }
        }
    }

    /**
     * 压缩文件
     */
    public static File zipFile(File file) {
        // Written beside the source, e.g. "/x/logs" becomes "/x/logs.zip", replacing any existing
        // file.
        File zipFile = new File(file.getParent(), file.getName() + ".zip");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(zipFile);
            zipToStream(file.getAbsolutePath(), fileOutputStream, true);
        } catch (Exception e) {
            FaceLogger.INSTANCE.logException(e);
            // The stream is closed before the partial archive is deleted; the finally block closes
            // it again.
            IoUtils.closeQuietly(fileOutputStream);
            zipFile.delete();
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
        // Null when no archive file exists or it has zero length.
        if (zipFile.exists() && zipFile.length() != 0) {
            return zipFile;
        }
        return null;
    }
}
