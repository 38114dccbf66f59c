/*
 * Connects `CommonGalleryActivity`'s four view fields to the views with matching ids under a
 * source view, and clears them again on unbind. Each lookup fails at once if its view is missing
 * or has another type.
 */
package com.soldevex.zywlandroid.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class CommonGalleryActivity_ViewBinding implements Unbinder {
  private CommonGalleryActivity target;

  public CommonGalleryActivity_ViewBinding(CommonGalleryActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the lookup fails.
    target.mVpGallery = Utils.findRequiredViewAsType(source, R.id.vp_gallery, "field 'mVpGallery'", ViewPager.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mFfActionbar = Utils.findRequiredViewAsType(source, R.id.ff_actionbar, "field 'mFfActionbar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommonGalleryActivity target = this.target;
    // The target is cleared on the first call, so a second `unbind()` throws instead of doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVpGallery = null;
    target.mIvBack = null;
    target.mTvNo = null;
    target.mFfActionbar = null;
  }
}
