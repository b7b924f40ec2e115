package unnamed;

public final class Completion {
    public AnimationFactory callback;
    public Listener2 listener;
    public boolean done;
}
