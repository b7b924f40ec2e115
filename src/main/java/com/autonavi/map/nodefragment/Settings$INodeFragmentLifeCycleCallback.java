/*
 * Lifecycle callback with one onResume hook that receives an IPageContext.
 */
package com.autonavi.map.nodefragment;

import com.autonavi.common.IPageContext;

/**
 * ClassName: Settings$INodeFragmentLifeCycleCallback
 */
public interface Settings$INodeFragmentLifeCycleCallback {
    void onResume(IPageContext iPageContext);
}
