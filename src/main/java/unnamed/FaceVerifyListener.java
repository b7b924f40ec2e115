/*
 * Callbacks for start, progress with a RecordException, finish with MediaInfo, and cancel.
 */
package unnamed;

public interface FaceVerifyListener {
    void onStart();
    void onProgress(RecordException e);
    void onFinish(MediaInfo path);
    void onCancel();
}
