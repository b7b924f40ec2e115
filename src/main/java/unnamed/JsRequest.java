package unnamed;

/**
 * One call from a page's script: the action's name and the callback function that gets its result.
 */
public class JsRequest {
    public final String action;
    public final String callback;

    public JsRequest(String action, String callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return action + ":" + callback;
    }
}
