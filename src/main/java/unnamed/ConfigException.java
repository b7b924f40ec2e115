/*
 * Checked exception that carries only a message and no cause.
 */
package unnamed;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
