/*
 * Sends message 101 to a handler 15 seconds after scheduleTimeout unless cancelTimeout is called
 * first. It keeps one pending timeout at a time in static state shared by all callers, and a new
 * schedule cancels the one still pending.
 */
package com.soldevex.zywlandroid.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutMessenger {

    static boolean idle = true;
    static Timer timer;
    public static synchronized void scheduleTimeout(final Handler handler) {
        if(TimeoutMessenger.timer != null && !idle) {
            TimeoutMessenger.timer.cancel();
        }

        final Timer ownTimer = new Timer();
        TimeoutMessenger.timer = ownTimer;
        idle = false;
        TimerTask task = new TimerTask(){
            public void run() {

                if(handler != null) {
                    handler.sendEmptyMessage(101);
                }

                ownTimer.cancel();
                ownTimer.purge();
                synchronized (TimeoutMessenger.class) {
                    // The shared field is cleared only if no later call has replaced it, so a
                    // newer pending timeout can still be cancelled.
                    if (timer == ownTimer) {
                        timer = null;
                    }
                }
            }
        } ;

        TimeoutMessenger.timer.schedule(task, 15000L);
    }

    public static void cancelTimeout() {
        idle = true;
        if(timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
