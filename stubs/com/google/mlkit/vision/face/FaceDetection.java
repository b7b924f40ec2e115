package com.google.mlkit.vision.face;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for ML Kit's face detection entry. There is no model here: each processed image gets
 * the next face list that {@link #queue} was given, in order; none left gives no faces.
 */
public class FaceDetection {
    static final Deque<List<Face>> PENDING = new ArrayDeque<>();

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }

    public static synchronized void queue(List<Face> faces) {
        PENDING.add(faces);
    }

    public static synchronized void clear() {
        PENDING.clear();
    }

    static synchronized List<Face> next() {
        List<Face> faces = PENDING.poll();
        return faces == null ? Collections.emptyList() : faces;
    }
}
