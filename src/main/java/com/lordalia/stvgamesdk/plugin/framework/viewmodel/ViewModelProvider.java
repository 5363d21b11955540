/*
 * Caches view models per owner fragment in a static weak map. Providers made for the same fragment
 * share instances. A fragment's cache can drop once that fragment is no longer strongly reachable.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives one view model per fragment and class.
 */
public class ViewModelProvider {
    private static final Map<YTSFragment, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();
    private final Map<Class<?>, ViewModel> store;

    public ViewModelProvider(YTSFragment owner) {
        Map<Class<?>, ViewModel> map = STORES.get(owner);
        if (map == null) {
            map = new HashMap<>();
            STORES.put(owner, map);
        }
        store = map;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                // newInstance needs an accessible no-argument constructor; an exception here is
                // rethrown unchecked, and nothing is cached for that class.
                model = modelClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return (T) model;
    }
}
