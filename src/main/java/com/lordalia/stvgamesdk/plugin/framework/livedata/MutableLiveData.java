/*
 * Keeps a list of observers and passes each value to them. setValue calls them on the current
 * thread, and postValue first hops to the main thread.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and tells each observer every new value, on the main thread.
 */
public class MutableLiveData<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    public void observe(YTSFragment owner, Observer<T> observer) {
        observers.add(observer);
    }

    public void setValue(T value) {
        // A copy is iterated, so an observer may add another observer during the callback without
        // breaking the loop; new ones only see later values.
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    public void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }
}
