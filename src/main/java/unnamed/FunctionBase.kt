package unnamed

/**
 * Common supertype of the function interfaces.
 */
public interface FunctionBase<out R>
