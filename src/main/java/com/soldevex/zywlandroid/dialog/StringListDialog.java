/*
 * Bottom-sheet dialog that lists plain strings and reports the one tapped. setItems stores the
 * caller's list and attaches a new adapter that shows each string in a recycled row. A row tap
 * calls StringPickListener with that string, then slides the sheet away. The cancel text and the
 * back key close it the same way, with the dismiss run by a timer 450 ms after the slide-out
 * starts.
 */
package com.soldevex.zywlandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName StringListDialog
 */
public class StringListDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the adapter's inflater.
     */
    private Context context;
    /**
     * Empty until setItems, which replaces the reference with the caller's list rather than
     * copying it.
     */
    private List<String> items = new ArrayList<String>();
    private StringPickListener listener;
    private LinearLayout layoutContent;

    private TextView cancelText;
    private ListView listView;
    private TextView titleText;
    private View dividerView;

    public StringListDialog(Context context, StringPickListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        this.context = context;
        this.listener = listener;
        this.setContentView(R.layout.dialog_buttom_list);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Cancelable, though onKeyDown takes over the back key.
        this.setCancelable(true);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissWithAnimation();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        layoutContent = findViewById(R.id.ly_content);

        cancelText = findViewById(R.id.tv_cancel);
        listView = findViewById(R.id.lv_sex);
        titleText = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.divider_title);

        cancelText.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No null check, so a non-null listener must be passed to the constructor.
                listener.onItemPicked(items.get(position));
                dismissWithAnimation();
            }
        });
    }

    /**
     * Call before show; each call makes a new adapter, which is how a changed list gets redrawn.
     */
    public void setItems(List<String> items) {
        this.items = items;
        listView.setAdapter(new StringAdapter(context));
    }

    @Override
    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        layoutContent.startAnimation(animation);
        super.show();
    }

    /**
     * The slide-out starts now; the Timer dismisses 450 ms later, logs any
     * IllegalArgumentException from dismiss, and always cancels itself.
     */
    public void dismissWithAnimation() {
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_current2bottom);
        layoutContent.startAnimation(outAnimation);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.logError("BaseAppDialog", e.toString());
                } finally {
                    timer.cancel();
                }
            }
        }, 450);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the animated close and returns false, skipping Dialog's default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWithAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class StringViewHolder {
        public TextView nameText;
    }

    private class StringAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public StringAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads items at call time, so it follows whatever list setItems last stored.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the string itself, the same value the item click passes to the listener.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StringViewHolder holder;
            // Only fresh rows are inflated, with the name view cached in a holder on the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.buttom_list_dialog_item, null);
                holder = new StringViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (StringViewHolder) convertView.getTag();
            }
            String s = items.get(position);
            holder.nameText.setText(s);
            return convertView;
        }
    }

    public interface StringPickListener {
        void onItemPicked(String value);
    }
}
