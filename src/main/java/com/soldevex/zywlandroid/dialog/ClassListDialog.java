/*
 * Bottom-sheet list dialog that shows class entries and reports the one tapped. setItems stores
 * the list and attaches a new adapter, which formats each DetailClassBean by its timeType. Type 0
 * shows the name, start date and week count; 1 shows the name with start and end dates; 2 uses the
 * class_time_infinite string with the name; any other value leaves the row blank. Tapping a row
 * calls ClassPickListener and then slides the sheet away, as the cancel text and the back key also
 * do.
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

import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.DetailClassBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName ClassListDialog
 */
public class ClassListDialog extends Dialog implements View.OnClickListener {
    /**
     * Held for the adapter's inflater and for the row format strings.
     */
    private Context context;
    /**
     * Empty until setItems, so the list has no rows before that; setItems swaps the reference
     * instead of copying the list.
     */
    private List<DetailClassBean> items = new ArrayList<>();
    private ClassPickListener listener;
    private LinearLayout layoutContent;

    private TextView cancelText;
    private ListView listView;
    private TextView titleText;
    private View dividerView;

    public ClassListDialog(Context context, ClassPickListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        this.context = context;
        this.listener = listener;
        this.setContentView(R.layout.dialog_buttom_list_title);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Cancelable, though onKeyDown intercepts the back key for the animated close.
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
                // listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onClassPicked(items.get(position));
                dismissWithAnimation();
            }
        });
    }

    /**
     * Call before show to fill the list; the dialog keeps the caller's list, and each call makes a
     * fresh adapter.
     */
    public void setItems(List<DetailClassBean> items) {
        this.items = items;
        listView.setAdapter(new ClassAdapter(context));
    }

    @Override
    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        layoutContent.startAnimation(animation);
        super.show();
    }

    /**
     * Slides the content out, then a Timer dismisses the dialog 450 ms later. An
     * IllegalArgumentException from dismiss is only logged, and the timer is cancelled either way.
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
        // Back runs the animated close and returns false without passing the key to Dialog's own
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissWithAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ClassViewHolder {
        public TextView nameText;
    }

    private class ClassAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ClassAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the dialog's current items, so it reflects whatever list setItems last stored.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, because the list has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassViewHolder holder;
            DetailClassBean bean = items.get(position);
            // A fresh row is inflated and its name view is cached in a holder on the tag; recycled
            // rows reuse that holder and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.buttom_list_dialog_item, null);
                holder = new ClassViewHolder();
                holder.nameText = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ClassViewHolder) convertView.getTag();
            }
            String className;
            // Each date goes through DateUtils.convertDate with the same pair of patterns before
            // it is placed in the format string.
            if (0 == bean.timeType) {
                className = context.getString(R.string.class_time_week_x, bean.className,
                        DateUtils.convertDate(bean.startTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"), bean.weekCount);
            } else if (1 == bean.timeType) {
                className = context.getString(R.string.class_time_date_x, bean.className,
                        DateUtils.convertDate(bean.startTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.convertDate(bean.endTime, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
            } else if (2 == bean.timeType) {
                className = context.getString(R.string.class_time_infinite, bean.className);
            } else {
                // An unknown timeType gives an empty row rather than failing.
                className = "";
            }
            holder.nameText.setText(className);
            return convertView;
        }
    }

    public interface ClassPickListener {
        void onClassPicked(DetailClassBean bean);
    }
}
