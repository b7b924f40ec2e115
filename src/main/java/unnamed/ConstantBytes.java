/*
 * Holds one fixed eight-byte array shared as a public constant.
 */
package unnamed;

public class ConstantBytes {
    public static final byte[] BYTES = {
            'p', 'l', 'a', 'c', 'e', 'h', 'l', 'd',
    };
}
