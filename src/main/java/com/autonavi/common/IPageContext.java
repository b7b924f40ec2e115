package com.autonavi.common;

import android.app.Activity;

/** A page of the app's page stack, as page-life listeners see it. */
public interface IPageContext {
    Activity getActivity();
}
