/*
 * Connects SelfIdentificationActivity's annotated view fields to the views of its layout and later
 * clears them. The constructor looks up each of the nine views by id in the given source view and
 * casts it to the field's type; unbind then drops the target and sets every field back to null.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;

public class SelfIdentificationActivity_ViewBinding implements Unbinder {
  private SelfIdentificationActivity target;

  public SelfIdentificationActivity_ViewBinding(SelfIdentificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when no view has that id or the
    // view has another type.
    target.mTvItem1 = Utils.findRequiredViewAsType(source, R.id.tv_item1, "field 'mTvItem1'", TextView.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'mTvTip1'", TextView.class);
    target.mLvSubject1 = Utils.findRequiredViewAsType(source, R.id.lv_subject1, "field 'mLvSubject1'", CommListView.class);
    target.mTvMyidentify1 = Utils.findRequiredViewAsType(source, R.id.tv_myidentify1, "field 'mTvMyidentify1'", EditText.class);
    target.mTvItem2 = Utils.findRequiredViewAsType(source, R.id.tv_item2, "field 'mTvItem2'", TextView.class);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'mTvTip2'", TextView.class);
    target.mLvSubject2 = Utils.findRequiredViewAsType(source, R.id.lv_subject2, "field 'mLvSubject2'", CommListView.class);
    target.mTvMyidentify2 = Utils.findRequiredViewAsType(source, R.id.tv_myidentify2, "field 'mTvMyidentify2'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfIdentificationActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the old view tree.
    target.mTvItem1 = null;
    target.mTvTip1 = null;
    target.mLvSubject1 = null;
    target.mTvMyidentify1 = null;
    target.mTvItem2 = null;
    target.mTvTip2 = null;
    target.mLvSubject2 = null;
    target.mTvMyidentify2 = null;
    target.mTvNext = null;
  }
}
