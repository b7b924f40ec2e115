package com.cynetia.solution.service.interfaces;

import android.graphics.Bitmap;

public interface IAjxBitmapLoader {
    byte[] getFile(String path);

    Bitmap getBitmap(String path);
}
