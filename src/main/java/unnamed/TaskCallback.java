package unnamed;

public interface TaskCallback {
    void onStart();

    void onEnd();
}
