/*
 * Lifecycle stages published through the base activity's lifecycle subject.
 */
package com.soldevex.commonlib.base;

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
