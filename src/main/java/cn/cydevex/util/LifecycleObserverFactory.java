package cn.cydevex.util;

import androidx.lifecycle.LifecycleObserver;

/** Makes the observer that a host attaches to each web page screen. */
public interface LifecycleObserverFactory {
    LifecycleObserver newLifecycleObserver();
}
