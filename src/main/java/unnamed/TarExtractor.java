package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks an offline package, a tar or gzipped tar, into the folder beside it named like the
 * archive without its extension, replacing that folder. Entries that would leave it are refused.
 */
public final class TarExtractor {
    private TarExtractor() {
    }

    public static boolean extract(File archive) {
        String name = archive.getName();
        File dir = new File(archive.getParentFile(), name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')));
        File tmp = new File(dir.getPath() + ".tmp");
        FileDeleter.delete(tmp);
        try (InputStream in = open(archive)) {
            String root = tmp.getCanonicalPath() + File.separator;
            byte[] header = new byte[512];
            while (in.readNBytes(header, 0, 512) == 512 && header[0] != 0) {
                String entry = new String(header, 0, 100, StandardCharsets.US_ASCII).trim().replace("\0", "");
                String prefix = new String(header, 345, 155, StandardCharsets.US_ASCII).replace("\0", "");
                if (!prefix.isEmpty()) {
                    entry = prefix + "/" + entry;
                }
                long size = Long.parseLong(new String(header, 124, 12, StandardCharsets.US_ASCII).replace("\0", "").trim(), 8);
                File out = new File(tmp, entry);
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("entry outside the package: " + entry);
                }
                long padding = (512 - size % 512) % 512;
                if (header[156] == '5') {
                    out.mkdirs();
                } else if (header[156] == '0' || header[156] == 0) {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, size);
                    }
                    size = 0;
                }
                in.skipNBytes(size + padding);
            }
            FileDeleter.delete(dir);
            return tmp.renameTo(dir);
        } catch (Exception e) {
            AppLogger.error(e);
            FileDeleter.delete(tmp);
            return false;
        }
    }

    private static InputStream open(File archive) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(archive));
        in.mark(2);
        boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
        in.reset();
        return gzip ? new GZIPInputStream(in) : in;
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[4096];
        while (size > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, size));
            if (read < 0) {
                throw new IOException("truncated package");
            }
            out.write(buffer, 0, read);
            size -= read;
        }
    }
}
