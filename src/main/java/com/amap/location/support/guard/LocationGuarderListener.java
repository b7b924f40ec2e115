package com.amap.location.support.guard;

public interface LocationGuarderListener {
    void onStatusChanged(LocationGuarderStatus status);
}
