package com.cynetia.jni.alc;

/**
 * Stand-in for the native ALC log engine's built-in network: the engine here sends through the
 * network service of its config, so this holds nothing.
 */
public class ALCDefaultNetwork {
}
