package com.mivenor.common.callback;

/**
 * Single-method consumer used to hand one value back to a caller.
 */
public interface Callback<T> {

    void accept(T t);
}
