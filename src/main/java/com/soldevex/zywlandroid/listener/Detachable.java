package com.soldevex.zywlandroid.listener;

/**
 * Something attached to a screen that must be taken off again (e.g. in onDestroy).
 */
public interface Detachable {
    void detach();
}
