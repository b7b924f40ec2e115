package com.amap.api.services.network;

/**
 * A map dialog's state; its CancelFlagListener marks it canceled when the dialog is canceled.
 */
public class MapDialogController {
    public boolean canceled;
}
