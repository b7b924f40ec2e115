package com.cynetia.navisdk.interfaces;

/** Told the file of a map screenshot, null when none could be taken. */
public interface ICynetiaScreenShotCallback {
    void onScreenShot(String filePath);
}
