package com.valdevia.global;

public interface Callback {
    /**
     * Work that the user can stop, such as a request behind a loading dialog.
     */
    interface Cancelable {
        void cancel();
    }
}
