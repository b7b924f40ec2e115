/*
 * Marks the owning MapDialogController as canceled when its dialog is canceled, by setting the
 * controller's public canceled field to true; nothing here ever sets it back to false.
 */
package com.amap.api.services.network;

import android.content.DialogInterface;

public final class CancelFlagListener implements DialogInterface.OnCancelListener {
    public final MapDialogController owner;

    public CancelFlagListener(MapDialogController mapDialogController) {
        this.owner = mapDialogController;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.canceled = true;
    }
}
