/*
 * Connects PreTestActivity's thirteen @BindView TextView fields to views under the given source
 * view and later clears them. The constructor fills every field in one pass. unbind nulls the
 * target and each field, and a second call throws IllegalStateException.
 */
package com.soldevex.zywlandroid.ui.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class PreTestActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is set to null by unbind, and the repeat-call check
     * relies on that.
     */
    private PreTestActivity target;

    public PreTestActivity_ViewBinding(PreTestActivity target, View source) {
        this.target = target;

        // Every lookup is required and typed: a missing id or a view that is not a TextView fails
        // at once, with an error naming the field.
        target.mTvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'mTvTestName'", TextView.class);
        target.mTvScoreKey = Utils.findRequiredViewAsType(source, R.id.tv_score_key, "field 'mTvScoreKey'", TextView.class);
        target.mTvScoreValue = Utils.findRequiredViewAsType(source, R.id.tv_score_value, "field 'mTvScoreValue'", TextView.class);
        target.mTvCountKey = Utils.findRequiredViewAsType(source, R.id.tv_count_key, "field 'mTvCountKey'", TextView.class);
        target.mTvCountValue = Utils.findRequiredViewAsType(source, R.id.tv_count_value, "field 'mTvCountValue'", TextView.class);
        target.mTvTimeKey = Utils.findRequiredViewAsType(source, R.id.tv_time_key, "field 'mTvTimeKey'", TextView.class);
        target.mTvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'mTvTimeValue'", TextView.class);
        target.mTvFrequencyKey = Utils.findRequiredViewAsType(source, R.id.tv_frequency_key, "field 'mTvFrequencyKey'", TextView.class);
        target.mTvFrequencyValue = Utils.findRequiredViewAsType(source, R.id.tv_frequency_value, "field 'mTvFrequencyValue'", TextView.class);
        target.mTvLimitKey = Utils.findRequiredViewAsType(source, R.id.tv_limit_key, "field 'mTvLimitKey'", TextView.class);
        target.mTvLimitValue = Utils.findRequiredViewAsType(source, R.id.tv_limit_value, "field 'mTvLimitValue'", TextView.class);
        target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", TextView.class);
        // All key and value labels are bound, though PreTestActivity writes only to some of them.
        target.mTvAlreadyLimited = Utils.findRequiredViewAsType(source, R.id.tv_already_limited, "field 'mTvAlreadyLimited'", TextView.class);
    }

    @Override
    public void unbind() {
        PreTestActivity target = this.target;
        // The target is cleared before its fields, so the state reads as unbound even while the
        // fields are being nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any code touching them must run
        // before unbind.
        target.mTvTestName = null;
        target.mTvScoreKey = null;
        target.mTvScoreValue = null;
        target.mTvCountKey = null;
        target.mTvCountValue = null;
        target.mTvTimeKey = null;
        target.mTvTimeValue = null;
        target.mTvFrequencyKey = null;
        target.mTvFrequencyValue = null;
        target.mTvLimitKey = null;
        target.mTvLimitValue = null;
        target.mTvStart = null;
        target.mTvAlreadyLimited = null;
    }
}
