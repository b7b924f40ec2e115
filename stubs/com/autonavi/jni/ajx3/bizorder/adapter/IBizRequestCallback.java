package com.autonavi.jni.ajx3.bizorder.adapter;

/**
 * Stand-in for the AJX engine's native business-scene request callback; the app calls none of
 * its members.
 */
public interface IBizRequestCallback {
}
