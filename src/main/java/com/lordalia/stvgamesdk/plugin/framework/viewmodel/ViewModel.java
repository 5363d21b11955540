/*
 * Empty base type; ViewModelProvider creates and caches only its subclasses.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

public abstract class ViewModel {
}
