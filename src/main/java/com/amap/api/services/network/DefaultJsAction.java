/*
 * Concrete AbstractJsAction that adds nothing, inheriting all its behavior unchanged.
 */
package com.amap.api.services.network;

import com.amap.bundle.jsadapter.AbstractJsAction;

public final class DefaultJsAction extends AbstractJsAction {
}
