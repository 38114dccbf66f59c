package com.soldevex.zywlandroid.listener;

/**
 * Told when something shown/hidden changes state (the soft keyboard for KeyboardHelper).
 */
public interface ToggleListener {
    void onStateChanged(boolean visible);
}
