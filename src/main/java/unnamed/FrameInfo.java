package unnamed;

/**
 * A frame's size and rotation: a camera frame (YuvConverter) or the page frame that the page
 * lifecycle callbacks name.
 */
public class FrameInfo {
    public final int width;
    public final int height;
    public final int rotationDegrees;

    public FrameInfo(int width, int height, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public static class Builder {
        public int width;
        public int height;
        public int rotationDegrees;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setRotationDegrees(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
            return this;
        }

        public FrameInfo build() {
            return new FrameInfo(width, height, rotationDegrees);
        }
    }
}
