package unnamed;

import java.io.Serializable;

/**
 * Holds one string value, starting out empty, that can be serialized and shallow-copied through
 * clone.
 */
public class ValueHolder implements Serializable, Cloneable {
    private static final long serialVersionUID = 2727948247256311361L;
    public String value = "";

    public String getValue() {
        return this.value;
    }

    @Override
    public ValueHolder clone() {
        try {
            return (ValueHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable; the checked exception is
            // wrapped only to satisfy the signature.
            throw new RuntimeException(e);
        }
    }
}
