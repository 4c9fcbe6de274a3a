/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.tencent.httpproxy.session;

public interface ProxyMarker {
}
