package unnamed;

/**
 * A show or hide of the floating window, as FloatViewCallback receives it.
 */
public class FloatViewEvent {
}
