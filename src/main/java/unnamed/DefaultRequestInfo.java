/*
 * Request info with type 0 and the mode for code 0.
 */
package unnamed;

public class DefaultRequestInfo extends RequestInfo {

    public DefaultRequestInfo() {
        type = 0;
        settings.mode = Modes.forCode(0);
    }
}
