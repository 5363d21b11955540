/*
 * Callback that MutableLiveData calls with each value it is given.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

public interface Observer<T> {
    void onChanged(T t);
}
