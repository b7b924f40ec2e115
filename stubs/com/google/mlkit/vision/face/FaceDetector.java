package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

/** Stand-in for ML Kit's face detector: answers each image with the faces queued in FaceDetection. */
public class FaceDetector implements Closeable {
    private boolean closed;

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("detector closed"));
        }
        return Tasks.forResult(FaceDetection.next());
    }

    @Override
    public void close() {
        closed = true;
    }
}
