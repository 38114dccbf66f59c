package com.soldevex.zywlandroid.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.support.UserSession;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small test helpers of the home and weilai tests. */
public final class Ui {
    private Ui() {
    }

    /** logs the data file's user in, as the app keeps a logged-in user */
    public static void login(BackendServer server, String userId) {
        JsonObject u;
        synchronized (server.store()) {
            u = server.store().user(userId);
            server.store().issueToken(u);
        }
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUser(new Gson().fromJson(u, UserBean.class));
    }

    /** a pull gesture on a SmartRefreshLayout: dy > 0 pulls down (refresh), dy < 0 pulls up (load more) */
    public static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        float[] ys = {y, y + dy / 3, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** the views the adapter makes for a row */
    public static View row(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** a click where the app drops clicks less than a second apart (ClickFilter) */
    public static void clickLater(View v) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        v.performClick();
    }

    /** lets the main looper's clock run on (delayed posts) */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the page at url, which must answer 200, as text */
    public static String page(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    /** What a view draws: the texts, and per circle "color@x". */
    public static List<String> drawn(View v) {
        final List<String> out = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                out.add(Integer.toHexString(paint.getColor()) + "@" + Math.round(cx));
            }
        };
        v.draw(canvas);
        return out;
    }
}
