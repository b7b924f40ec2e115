package unnamed;

/**
 * A font of StyleAttrs.
 */
public class TextFont {
}
