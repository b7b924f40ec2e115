package unnamed;

/** Hears the immersive feed page slide. */
public interface IRPageSlideListener {
}
