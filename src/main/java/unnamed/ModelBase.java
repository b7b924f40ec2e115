package unnamed;

/**
 * Base of the model values, such as TipState.
 */
public interface ModelBase {
}
