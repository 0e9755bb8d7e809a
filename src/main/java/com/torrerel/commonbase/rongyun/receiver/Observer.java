package com.torrerel.commonbase.rongyun.receiver;

/**
 * Receives the events of an observable source.
 */
public interface Observer<T> {
    void onEvent(T t);
}
