// Stand-in for the Aliyun VOD player view (com.aliyun.vodplayerview, not served by a public
// repository): a plain view, not a player. A source (video id + play auth, or an address) becomes
// prepared at once; start/stop report their state; its own clock gives the position, and the
// duration comes from the play auth's VideoMeta (the Aliyun play auth is base64 JSON); a source
// without one has duration 0 (unknown) and never completes. A bad play auth reports an error.
// Only the members the course screen calls.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.control.ControlView;

import org.json.JSONObject;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        White
    }

    public interface NextPlayListener {
        void onNextPlay();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView statusView;
    private final TextView nextView;
    private final ImageView voiceView;

    private IAliyunVodPlayer.OnPreparedListener preparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener firstFrameListener;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private IAliyunVodPlayer.OnErrorListener errorListener;
    private ControlView.OnStateChangeListener stateChangeListener;
    private NextPlayListener nextPlayListener;

    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private String source;
    private String coverUri;
    private int durationMs;
    /** position when the clock last stopped */
    private int basePosition;
    /** uptime when playing started, while Started */
    private long startedAt;
    private boolean firstFrameShown;
    /** stop() interrupted playing: resume() plays on */
    private boolean resumeOnResume;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = durationMs;
            setState(IAliyunVodPlayer.PlayerState.Completed);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        voiceView = new ImageView(context);
        voiceView.setVisibility(View.GONE);
        addView(voiceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        nextView = new TextView(context);
        nextView.setTextColor(Color.WHITE);
        nextView.setText(">>|");
        nextView.setPadding(20, 20, 20, 20);
        nextView.setVisibility(View.GONE);
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextPlayListener != null) {
                    nextPlayListener.onNextPlay();
                }
            }
        });
        addView(nextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        showStatus();
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // no cache: nothing is downloaded
    }

    /**
     * The theme is ignored in this stub and the view keeps its black background and white text,
     * whereas the Aliyun player view recolours its controls to the chosen theme.
     */
    public void setTheme(Theme theme) {
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnStateChangeListener(ControlView.OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setHasNextPlay(boolean hasNextPlay) {
        nextView.setVisibility(hasNextPlay ? View.VISIBLE : View.GONE);
    }

    public void setNextPlayListener(NextPlayListener listener) {
        nextPlayListener = listener;
    }

    public void setHasStarted(boolean hasStarted) {
    }

    public void setCoverUri(String uri) {
        coverUri = uri;
        showStatus();
    }

    public void setAuthInfo(AliyunPlayAuth playAuth) {
        int duration;
        try {
            String json = new String(Base64.decode(playAuth.getPlayAuth(), Base64.DEFAULT), "UTF-8");
            JSONObject meta = new JSONObject(json).getJSONObject("VideoMeta");
            duration = (int) (meta.getDouble("Duration") * 1000);
        } catch (Exception e) {
            setState(IAliyunVodPlayer.PlayerState.Error);
            if (errorListener != null) {
                errorListener.onError(4003, 0, "invalid play auth");
            }
            return;
        }
        prepare(playAuth.getVid(), duration);
    }

    public void setLocalSource(AliyunLocalSource localSource) {
        prepare(localSource.getSource(), 0);
    }

    private void prepare(String newSource, int duration) {
        handler.removeCallbacks(completion);
        source = newSource;
        durationMs = duration;
        basePosition = 0;
        firstFrameShown = false;
        setState(IAliyunVodPlayer.PlayerState.Prepared);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == IAliyunVodPlayer.PlayerState.Prepared && preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (source == null || state == IAliyunVodPlayer.PlayerState.Started) {
            return;
        }
        if (state == IAliyunVodPlayer.PlayerState.Completed) {
            basePosition = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        setState(IAliyunVodPlayer.PlayerState.Started);
        if (durationMs > 0) {
            handler.postDelayed(completion, durationMs - basePosition);
        }
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrameStart();
            }
        }
    }

    public void stop() {
        resumeOnResume = state == IAliyunVodPlayer.PlayerState.Started;
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            basePosition = getCurrentPosition();
            handler.removeCallbacks(completion);
            setState(IAliyunVodPlayer.PlayerState.Stopped);
        }
    }

    public void resume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    public void stopVideoView() {
        stop();
        resumeOnResume = false;
        source = null;
        basePosition = 0;
        durationMs = 0;
        setState(IAliyunVodPlayer.PlayerState.Idle);
    }

    /** a fresh player: the listeners are dropped and must be set again */
    public void initVideoView() {
        preparedListener = null;
        firstFrameListener = null;
        completionListener = null;
        errorListener = null;
        stateChangeListener = null;
    }

    public void destroy() {
        handler.removeCallbacks(completion);
        stopVideoView();
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return state;
    }

    public int getCurrentPosition() {
        if (state != IAliyunVodPlayer.PlayerState.Started) {
            return basePosition;
        }
        long position = basePosition + SystemClock.uptimeMillis() - startedAt;
        return (int) (durationMs > 0 ? Math.min(position, durationMs) : position);
    }

    public int getDuration() {
        return durationMs;
    }

    public void setVoiceViewResource(int resId) {
        voiceView.setImageResource(resId);
        voiceView.setVisibility(View.VISIBLE);
    }

    public Drawable getVoiceViewDrawable() {
        return voiceView.getDrawable();
    }

    public void hideVoiceView() {
        voiceView.setVisibility(View.GONE);
    }

    /**
     * Only the mode is recorded here, for onKeyDown to read; the view's size and the screen
     * orientation are left as they are, whereas the Aliyun player view switches itself into and
     * out of full screen.
     */
    public void changeScreenModeP(AliyunScreenMode mode) {
        screenMode = mode;
    }

    /** false when the key is taken here (Back in full screen returns to the small screen) */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changeScreenModeP(AliyunScreenMode.Small);
            return false;
        }
        return true;
    }

    private void setState(IAliyunVodPlayer.PlayerState newState) {
        boolean wasPlaying = state == IAliyunVodPlayer.PlayerState.Started;
        state = newState;
        showStatus();
        boolean playing = newState == IAliyunVodPlayer.PlayerState.Started;
        if (wasPlaying != playing && stateChangeListener != null) {
            stateChangeListener.onStateChange(playing ? ControlView.PlayState.Playing : ControlView.PlayState.NotPlaying);
        }
    }

    private void showStatus() {
        statusView.setText(source == null ? (coverUri == null ? "" : coverUri) : state.name());
    }
}
