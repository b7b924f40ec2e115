/*
 * Serializable key identified by its key field. On deserialization the read object is swapped for
 * TypeRegistry's instance with that name, and sameness checks go to TypeMatcher.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class NamedKey implements NamedItem, Serializable {
    private static final long serialVersionUID = 7535258609338176893L;

    public String key;

    @Override
    public String getName() {
        return key;
    }

    /**
     * 反序列化时，按名字换回对应的实例
     */
    public Object readResolve()
            throws ObjectStreamException {
        return TypeRegistry.forName(getName());
    }

    @Override
    public boolean isSameAs(final TypeRef obj) {
        return TypeMatcher.matches(this, obj);
    }
}
