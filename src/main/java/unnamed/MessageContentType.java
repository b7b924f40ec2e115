package unnamed;

public class MessageContentType {
    public static final int CONTENT_TYPE_CUSTOM = 101;
}
