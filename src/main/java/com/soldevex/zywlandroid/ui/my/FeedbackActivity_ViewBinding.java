/*
 * Binds the activity's seven annotated view fields: the constructor looks each one up by id in the
 * given root view and casts it, failing at once if a view is missing or of the wrong type, and
 * unbind nulls every field again.
 */
package com.soldevex.zywlandroid.ui.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Must run after setContentView, since the lookups search the layout already set.
     */
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.mCbCourse = Utils.findRequiredViewAsType(source, R.id.cb_course, "field 'mCbCourse'", TextView.class);
        target.mCbProduct = Utils.findRequiredViewAsType(source, R.id.cb_product, "field 'mCbProduct'", TextView.class);
        target.mCbTechnology = Utils.findRequiredViewAsType(source, R.id.cb_technology, "field 'mCbTechnology'", TextView.class);
        target.mCbOther = Utils.findRequiredViewAsType(source, R.id.cb_other, "field 'mCbOther'", TextView.class);
        target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
        target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", EditText.class);
        target.ry_photo = Utils.findRequiredViewAsType(source, R.id.ry_photo, "field 'ry_photo'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbCourse = null;
        target.mCbProduct = null;
        target.mCbTechnology = null;
        target.mCbOther = null;
        target.mEtFeedback = null;
        target.mTvContact = null;
        target.ry_photo = null;
    }
}
