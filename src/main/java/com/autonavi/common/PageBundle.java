package com.autonavi.common;

import java.util.HashMap;

/** The arguments a page is started with, by name. */
public class PageBundle extends HashMap<String, Object> {
}
