package unnamed;

/**
 * An entry of the page stack, with the Completion of the transition that brought it.
 */
public abstract class PageBase {
    public final Completion completion;

    public PageBase(Completion completion) {
        this.completion = completion;
    }
}
