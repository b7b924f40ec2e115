package unnamed;

/**
 * An image kept as its encoded bytes (a GIF, say) rather than a bitmap.
 */
public class ImageData {
    private final byte[] data;

    public ImageData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
