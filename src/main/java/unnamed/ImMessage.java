package unnamed;

public class ImMessage {
    public MessageContent content;
}
