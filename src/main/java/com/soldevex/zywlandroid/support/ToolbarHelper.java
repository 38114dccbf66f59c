/*
 * Finds the shared toolbar views in an activity's layout and offers presets that show or hide
 * them. The Context constructor casts the context to Activity, binds the views, makes the left
 * button close the activity and applies mode 2. The no-arg constructor binds nothing, so every
 * view field stays null. Each preset changes only the views it names, so successive setMode calls
 * add up: after the default mode 2, setMode(3) leaves both the back button and the right actions
 * hidden.
 */
package com.soldevex.zywlandroid.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.zywlandroid.R;

public class ToolbarHelper {

    private RelativeLayout toolbarLayout;
    private ImageView leftButton;
    private ImageView rightButton;
    private ImageView rightButton2;
    private TextView titleView;
    private TextView rightTextView;
    private TextView badgeView;
    private TextView leftTextView;
    /**
     * The activity whose layout holds the toolbar views and which the back button finishes.
     */
    private Activity activity;

    /**
     * The last mode passed to setMode; bindViews sets it to 2.
     */
    private int mode = 1;

    public ToolbarHelper() {
    }

    public ToolbarHelper(Context context) {

        this.activity = (Activity) context;
        if (activity != null) {
            bindViews(activity);
        }
    }

    private void bindViews(Activity activity) {
        toolbarLayout = activity.findViewById(R.id.rl_common_toolbar);
        leftButton = activity.findViewById(R.id.ib_toolbar_left);
        rightButton = activity.findViewById(R.id.ib_toolbar_right);
        rightButton2 = activity.findViewById(R.id.ib_toolbar_right0);
        badgeView = activity.findViewById(R.id.ib_toolbar_right_badge);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            leftButton.setBackgroundResource(R.drawable.btn_common_selector);
            rightButton.setBackgroundResource(R.drawable.btn_common_selector);
            rightButton2.setBackgroundResource(R.drawable.btn_common_selector);
        } else {
            leftButton.setBackgroundResource(R.drawable.toolbar_common_selector);
            rightButton.setBackgroundResource(R.drawable.toolbar_common_selector);
            rightButton2.setBackgroundResource(R.drawable.toolbar_common_selector);
        }
        leftTextView = activity.findViewById(R.id.tv_toolbar_left);
        titleView = activity.findViewById(R.id.tv_toolbar_title);
        rightTextView = activity.findViewById(R.id.tv_toolbar_right);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BaseActivity closes through its own defaultFinish; any other activity is
                // finished directly.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).defaultFinish();
                } else {
                    activity.finish();
                }
            }
        });
        setMode(2);
    }

    /**
     * Values 0 to 9 select a preset; any other value is stored but changes no view.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 0:
                setModeRightTextOnly();
                break;
            case 1:
                setModeNoActions();
                break;
            case 2:
                setModeNoRight();
                break;
            case 3:
                setModeNoBack();
                break;
            case 4:
                setModeRightTextHidden();
                break;
            case 5:
                setModeRightIconOnly();
                break;
            case 6:
                setModeRightIcons();
                break;
            case 7:
                setModeLeftText();
                break;
            case 8:
                setModeLeftTextOnly();
                break;
            case 9:
                setModeLeftTextAndRight();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the back button and both right actions; the title stays.
     */
    public void setModeNoActions() {
        leftButton.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    public void setModeNoBack() {
        leftButton.setVisibility(View.GONE);
    }

    public void setModeNoRight() {
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * The only preset that hides the title; it leaves the right icon as it was.
     */
    public void setModeRightTextHidden() {
        titleView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void setModeRightTextOnly() {
        rightTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    public void setModeRightIconOnly() {
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * The only preset that shows rightButton2.
     */
    public void setModeRightIcons() {
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton2.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the left text in place of the back icon, and the right text in place of the right
     * icon.
     */
    private void setModeLeftText() {
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
    }

    private void setModeLeftTextOnly() {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The right text keeps whatever visibility it had before.
     */
    private void setModeLeftTextAndRight() {
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty title is ignored, so the previous title stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Needs the Context constructor, because the string is read through activity.
     */
    public void setTitleRes(int titleRes) {
        setTitle(activity.getString(titleRes));
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared here. Only the right
     * text view gets the listener, not the right icon.
     */
    public void setRightClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            rightTextView.setOnClickListener(clickListener);
        }
    }

}
