package com.amap.location.fusion;

/**
 * 失败监听
 */
public interface OnFailListener {

}
