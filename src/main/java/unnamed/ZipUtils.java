package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具类
 */
public final class ZipUtils {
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
            zip = new ZipOutputStream(new FileOutputStream(file));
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

}
