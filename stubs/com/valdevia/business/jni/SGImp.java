package com.valdevia.business.jni;

/**
 * Stand-in for the app's native security guard, which signs and checks data in native code that
 * can't be had. It gives no keys and signs nothing.
 */
public final class SGImp {
    private static final SGImp INSTANCE = new SGImp();

    private SGImp() {
    }

    public static SGImp getInstance() {
        return INSTANCE;
    }
}
