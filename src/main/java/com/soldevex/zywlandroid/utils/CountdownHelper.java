/*
 * Runs a 60-second resend countdown on a TextView. A Timer ticks once a second off the main thread
 * and posts messages that handler applies to the view. While the countdown runs, the view is
 * selected and not clickable; at the end it returns to the resend text.
 */
package com.soldevex.zywlandroid.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码倒计时
 *
 */

public class CountdownHelper {
    private Context context;

    private TextView textView;

    private Timer timer;
    private int seconds = 0;


    public CountdownHelper(Context context,View view){
        this.context = context;

        if(view instanceof TextView) {
            textView = (TextView)view;
        }
    }

    public void start() {
        // Ticks run as follows: the first comes after one second and shows 59, the 60th shows 0,
        // and the 61st drops seconds to -1, cancels the timer and sends 1000.
        seconds = 60;
        timer = new Timer();
        TimerTask task =new TimerTask(){
            public void run() {
                seconds--;
                if(seconds < 0) {
                    timer.cancel();
                    handler.sendEmptyMessage(1000);
                }
                else {
                    handler.sendEmptyMessage(1001);
                }
            }
        };

        timer.schedule(task, 1000,1000);
    }

    /**
     * Unlike finish, reset changes the view directly rather than through handler, so it must run
     * on the UI thread.
     */
    public void reset() {
        if(timer != null) {
            timer.cancel();
            textView.setText(context.getString(R.string.resend));
            textView.setSelected(false);
            textView.setClickable(true);
        }
    }

    public void finish() {
        if(timer != null) {
            timer.cancel();
            handler.sendEmptyMessage(1000);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this helper, so the
     * helper must be created on the main thread for these view updates.
     */
    Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000) {
                textView.setText(context.getString(R.string.resend));
                textView.setSelected(false);
                textView.setClickable(true);
            }
            else if(msg.what == 1001) {
                textView.setClickable(false);
                textView.setSelected(true);
                textView.setText(String.format(context.getString(R.string.countdown_valid),String.valueOf(seconds)));
            }

        }
    };
}
