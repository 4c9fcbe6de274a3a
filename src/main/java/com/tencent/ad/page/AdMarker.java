/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.tencent.ad.page;

public interface AdMarker {
}
