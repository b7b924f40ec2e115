package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/** Stand-in for Play services' Tasks.await: gives the result of a complete task or throws its failure. */
public final class Tasks {
    public static <T> T await(Task<T> task) throws ExecutionException {
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
