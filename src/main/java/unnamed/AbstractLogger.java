/*
 * Turns trace and error calls with zero, one or two message parameters, or with a Throwable, into
 * calls to the single abstract log method. Each overload first asks isTraceEnabled or
 * isErrorEnabled, so no argument array is built for a disabled level. Three final helpers then
 * shape the arguments: a lone argument becomes a one-element array, a Throwable travels separately
 * with a null array, and a trailing Throwable among two parameters is split off. On
 * deserialization, readResolve swaps the object for the registry's logger of the same name.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class AbstractLogger implements Logger, Serializable {

    private static final long serialVersionUID = -2529255052481744503L;
    /**
     * Used by getName and by readResolve to find the replacement logger.
     */
    public String name;

    /**
     * Always supplies a one-element array and no Throwable, even when the argument itself is a
     * Throwable.
     */
    public final void logWithArgument(TypeRef typeRef, Marker marker, String message, Object argument) {
        log(typeRef, marker, message, new Object[]{argument}, null);
    }

    @Override
    public void trace(String message, Object argument) {
        if (isTraceEnabled()) {
            logWithArgument(TypeRef.TRACE, null, message, argument);
        }
    }

    @Override
    public void error(String message, Throwable t) {
        if (isErrorEnabled()) {
            logWithThrowable(TypeRef.ERROR, null, message, t);
        }
    }

    @Override
    public void error(String message) {
        if (isErrorEnabled()) {
            logWithThrowable(TypeRef.ERROR, null, message, null);
        }
    }

    @Override
    public void trace(String message) {
        if (isTraceEnabled()) {
            logWithThrowable(TypeRef.TRACE, null, message, null);
        }
    }

    @Override
    public void trace(String message, Throwable t) {
        if (isTraceEnabled()) {
            logWithThrowable(TypeRef.TRACE, null, message, t);
        }
    }

    @Override
    public void error(String message, Object param1, Object param2) {
        if (isErrorEnabled()) {
            logWithTwoArguments(TypeRef.ERROR, null, message, param1, param2);
        }
    }

    @Override
    public void error(String message, Object param1) {
        if (isErrorEnabled()) {
            logWithArgument(TypeRef.ERROR, null, message, param1);
        }
    }

    public final void logWithThrowable(TypeRef typeRef, Marker marker, String message, Throwable t) {
        log(typeRef, marker, message, null, t);
    }

    @Override
    public void trace(String message, Object param1, Object param2) {
        if (isTraceEnabled()) {
            logWithTwoArguments(TypeRef.TRACE, null, message, param1, param2);
        }
    }

    /**
     * Subclasses receive a null parameters array when only a message or a Throwable was given.
     */
    public abstract void log(TypeRef typeRef, Marker marker, String message, Object[] parameters, Throwable t);


    public final void logWithTwoArguments(TypeRef typeRef, Marker marker, String message, Object param1, Object param2) {
        // error("x {}", id, ex) with ex a Throwable becomes parameters [id] plus Throwable ex;
        // with two plain values both go into the array and the Throwable is null.
        if (param2 instanceof Throwable) {
            log(typeRef, marker, message, new Object[]{param1}, (Throwable) param2);
        } else {
            log(typeRef, marker, message, new Object[]{param1, param2}, null);
        }
    }

    @Override
    public boolean isEnabled(TypeRef level) {
        // Decided by TypeMatcher, not by the per-level checks that the overloads use.
        return TypeMatcher.matches(this, level);
    }

    public Object readResolve() throws ObjectStreamException {
        // Deserialization returns whatever TypeRegistry holds under the stored name, so the
        // deserialized object itself is discarded.
        return TypeRegistry.getLogger(getName());
    }


    @Override
    public String getName() {
        return name;
    }
}
