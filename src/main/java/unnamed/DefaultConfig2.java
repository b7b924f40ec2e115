package unnamed;

public class DefaultConfig2 extends RequestInfo {

    public DefaultConfig2() {
        // Defaults: request type 0 and the mode for code 0.
        type = 0;
        settings.mode = Modes.forCode(0);
    }
}
