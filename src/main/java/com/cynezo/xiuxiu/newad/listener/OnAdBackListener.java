/*
 * Generic marker interface with a type parameter and no methods, so implementers have nothing to
 * provide.
 */
package com.cynezo.xiuxiu.newad.listener;

public interface OnAdBackListener<T> {
}
