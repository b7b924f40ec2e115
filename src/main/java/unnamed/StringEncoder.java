/*
 * Encodes a string as a length prefix from ConvertUtil.convertShort of its UTF-8 byte count,
 * followed by the UTF-8 bytes.
 */
package unnamed;

import com.autonavi.utils.lang.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class StringEncoder {
    public static byte[] encodeUtf8Prefixed(String str) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] strUtf8 = str.getBytes(StandardCharsets.UTF_8);
            out.write(ConvertUtil.convertShort(strUtf8.length));
            out.write(strUtf8);

            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a null str, yields a one-byte array.
            return new byte[1];// 防空指针
        }
    }
}
