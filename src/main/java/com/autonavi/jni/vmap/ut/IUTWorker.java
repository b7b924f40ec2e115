/*
 * Callback that receives text log lines, sorted by group and tag.
 */
package com.autonavi.jni.vmap.ut;

public abstract interface IUTWorker
{
  public abstract void onLogText(String group, String tag, String text);
}
