package com.google.android.gms.tasks;

/** Stand-in for the Play services task: here always already complete, with a result or a failure. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> done(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
