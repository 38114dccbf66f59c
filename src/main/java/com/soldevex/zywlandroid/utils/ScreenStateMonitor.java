/*
 * Passes screen on and screen off broadcasts to one listener. The constructor builds a filter for
 * screen on, screen off and user present. register and unregister attach and detach the receiver
 * on the stored context, and each matching broadcast is logged and then passed to the listener if
 * one is set.
 */
package com.soldevex.zywlandroid.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ScreenStateMonitor {
    private Context context;

    private String tag = ScreenStateMonitor.class.getSimpleName();

    private IntentFilter filter = null;

    /**
     * Null until setListener is called; broadcasts that arrive before then are only logged.
     */
    private ScreenStateListener listener = null;

    public ScreenStateMonitor(Context context) {
        this.context = context;

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void register() {

        if(context != null) {
            context.registerReceiver(receiver,filter);
        }
    }

    public void unregister() {

        // Android throws if this receiver is not registered, so unregister must follow a register
        // call on the same context.
        if(context != null) {
            context.unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // User-present broadcasts match the filter but trigger no callback.
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d(tag, "ACTION_SCREEN_ON");
                if(listener != null) {
                    listener.onScreenOn();
                }
            } else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d(tag, "ACTION_SCREEN_OFF");
                if(listener != null) {
                    listener.onScreenOff();
                }
            } else if(Intent.ACTION_USER_PRESENT.equals(action)) {
            }
        }
    };

    public interface ScreenStateListener {

        void onScreenOn();//开屏

        void onScreenOff();//锁屏
    }
}
