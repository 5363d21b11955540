package com.lordalia.stvgamesdk.plugin.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of an Api call, on the main thread. The answer's type T is read from the subclass's type
 * argument, e.g. new JsonCallback<List<StrategyBean>>() {...}.
 */
public abstract class JsonCallback<T> {
    public abstract void onError(Exception e);

    public abstract void onResponse(T response);

    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
