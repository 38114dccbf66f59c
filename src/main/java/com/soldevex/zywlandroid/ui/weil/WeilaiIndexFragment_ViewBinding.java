/*
 * Connects WeilaiIndexFragment's six annotated view fields to the views inside its inflated layout
 * and later clears them. The constructor receives the fragment and its root view, as passed to
 * ButterKnife.bind in onCreateView, and resolves each id with a typed lookup. unbind, called from
 * onDestroyView, nulls the target and then every field.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class WeilaiIndexFragment_ViewBinding implements Unbinder {
  private WeilaiIndexFragment target;

  public WeilaiIndexFragment_ViewBinding(WeilaiIndexFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the layout lacks that id or the view
    // has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTvTestAgain = Utils.findRequiredViewAsType(source, R.id.tv_test_again, "field 'mTvTestAgain'", TextView.class);
    target.mTvWatchReport = Utils.findRequiredViewAsType(source, R.id.tv_watch_report, "field 'mTvWatchReport'", TextView.class);
    target.mTvTestMini = Utils.findRequiredViewAsType(source, R.id.tv_test_mini, "field 'mTvTestMini'", TextView.class);
  }

  @Override
  public void unbind() {
    WeilaiIndexFragment target = this.target;
    // A second unbind throws here, since the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mImageView = null;
    target.mTvTestAgain = null;
    target.mTvWatchReport = null;
    target.mTvTestMini = null;
  }
}
