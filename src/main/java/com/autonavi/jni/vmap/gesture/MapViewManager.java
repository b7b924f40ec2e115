/*
 * Forwards map gesture events for a given engine id to native code through static JNI methods:
 * motion start and finish, touches, clicks, double clicks, long presses and engine gesture
 * actions. Each call passes straight through on the caller's thread, except motion finish, which
 * is moved onto the main thread.
 */
package com.autonavi.jni.vmap.gesture;

import android.os.Handler;
import android.os.Looper;

public class MapViewManager {
  
  public static void onMotionStart(int engineId)
  {
    nativeOnMotionStart(engineId);
  }
  
  public static void onMotionFinish(int engineId)
  {
    int fEngineId = engineId;
    // The native finish notification is always delivered on the main thread
    if (Looper.getMainLooper() != Looper.myLooper()) {
      // Off the main thread, the call is posted to a handler on the main looper, so it runs later
      // and asynchronously; the runnable reads the captured copy of engineId.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        public void run()
        {
          MapViewManager.nativeOnMotionFinish(fEngineId);
        }
      });
      // Returning here stops the native finish from running twice, once on this thread and again
      // from the posted task.
      return;
    }
    nativeOnMotionFinish(engineId);
  }
  
  public static void onTouchEvent(int engineId, float x, float y, int motionEvent)
  {
    nativeOnTouchEvent(engineId, x, y, motionEvent);
  }
  
  /**
   * The boolean comes straight from native code, which decides what it means.
   */
  public static boolean onClick(int engineId, float x, float y)
  {
    return nativeOnClick(engineId, x, y);
  }
  
  public static void onDoubleClick(int engineId, float x, float y)
  {
    nativeOnDoubleClick(engineId, x, y);
  }
  
  public static void onLongPress(int engineId, float x, float y)
  {
    nativeOnLongPress(engineId, x, y);
  }
  
  public static void onEngineActionGesture(int engineId, int action, int value, boolean flag)
  {
    nativeOnEngineActionGesture(engineId, action, value, flag);
  }
  
  private static native boolean nativeOnClick(int engineId, float x, float y);
  
  private static native void nativeOnDoubleClick(int engineId, float x, float y);
  
  private static native void nativeOnEngineActionGesture(int engineId, int action, int value, boolean flag);
  
  private static native void nativeOnLongPress(int engineId, float x, float y);
  
  private static native void nativeOnMotionFinish(int engineId);
  
  private static native void nativeOnMotionStart(int engineId);
  
  private static native void nativeOnTouchEvent(int engineId, float x, float y, int motionEvent);
}
