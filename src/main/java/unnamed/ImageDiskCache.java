package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The image loader's disk cache: one file per key in a folder, named by the key's MD5.
 */
public class ImageDiskCache {
    private final File dir;

    public ImageDiskCache(File dir) {
        this.dir = dir;
    }

    public InputStream get(String key) {
        try {
            File file = file(key);
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String getLocalPath(String key) {
        File file = file(key);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    public void save(String key, byte[] data) {
        dir.mkdirs();
        File file = file(key);
        File temp = new File(dir, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(data);
        } catch (IOException e) {
            temp.delete();
            return;
        }
        temp.renameTo(file);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
