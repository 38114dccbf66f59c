/*
 * Connects a school row's logo, name and clickable container views to the holder's fields by
 * resource id, with each lookup requiring the view to exist and to match the field's type, and
 * releases them again in unbind.
 */
package com.soldevex.zywlandroid.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;

public class HomeSchoolAdapter$HomeSchoolHolder_ViewBinding implements Unbinder {
  private HomeSchoolAdapter.HomeSchoolHolder target;

  public HomeSchoolAdapter$HomeSchoolHolder_ViewBinding(HomeSchoolAdapter.HomeSchoolHolder target,
      View source) {
    this.target = target;

    target.mIvSchool = Utils.findRequiredViewAsType(source, R.id.iv_school, "field 'mIvSchool'", ImageView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeSchoolAdapter.HomeSchoolHolder target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSchool = null;
    target.mTvSchool = null;
    target.mLlItem = null;
  }
}
