/*
 * Connects CourseFragment's view fields to the inflated layout: the constructor finds the
 * indicator and pager by id in the source view and assigns them, and unbind sets them to null
 * along with its own target reference.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.mIndicatorCourse = Utils.findRequiredViewAsType(source, R.id.indicator_course, "field 'mIndicatorCourse'", MagicIndicator.class);
    target.mVpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mVpCourse'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorCourse = null;
    target.mVpCourse = null;
  }
}
