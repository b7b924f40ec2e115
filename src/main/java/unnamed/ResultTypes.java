/*
 * Groups two small enums, for a confirmation outcome and a page type, with a one-method finish
 * callback.
 */
package unnamed;

public interface ResultTypes {
    public enum ConfirmResult {
        NONE,
        OK,
        CANCEL
    }

    public enum PageType {
        TYPE_NORMAL,
        TYPE_FINISH,
        TYPE_IGNORE
    }

    public static interface FinishCallback {
        void onFinish();
    }

}
