package com.autonavi.amap.page;

/** An alert dialog page. */
public interface IAlertDialog {
    /** Builds the alert dialog page that the activity context starts. */
    interface IAlertDialogBuilder {
    }
}
