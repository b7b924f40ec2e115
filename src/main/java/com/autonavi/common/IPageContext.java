package com.autonavi.common;

/** A page of the app's page stack, as page-life listeners see it. */
public interface IPageContext {
}
