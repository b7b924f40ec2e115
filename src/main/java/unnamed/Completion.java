/*
 * Mutable holder pairing a callback and a listener with a done flag.
 */
package unnamed;

public final class Completion {
    public AnimationFactory callback;
    public CompletionListener listener;
    public boolean done;
}
