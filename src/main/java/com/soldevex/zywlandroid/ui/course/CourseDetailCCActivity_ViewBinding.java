/*
 * Binds six views of the other course detail screen into a CourseDetailCCActivity and nulls them
 * again on unbind. Here mLlDetail is looked up as a StickyNavLayout. There are no frame,
 * back-button or subtitle fields, so the source layout needs only these six ids.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.utils.keyboard.widget.KPSwitchPanelLinearLayout;
import com.soldevex.zywlandroid.view.StickyNavLayout;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;

public class CourseDetailCCActivity_ViewBinding implements Unbinder {
  private CourseDetailCCActivity target;

  /**
   * Each lookup is required, so the source must hold all six ids with matching view types or
   * binding fails.
   */
  public CourseDetailCCActivity_ViewBinding(CourseDetailCCActivity target, View source) {
    this.target = target;

    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", StickyNavLayout.class);
    target.mTvDetailBtn = Utils.findRequiredViewAsType(source, R.id.tv_detail_btn, "field 'mTvDetailBtn'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", AliyunVodPlayerView.class);
    target.mIndicatorCourse = Utils.findRequiredViewAsType(source, R.id.indicator_course, "field 'mIndicatorCourse'", MagicIndicator.class);
    target.mVpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mVpCourse'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseDetailCCActivity target = this.target;
    // A second unbind throws instead of doing nothing, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelRoot = null;
    target.mLlDetail = null;
    target.mTvDetailBtn = null;
    target.mVideoView = null;
    target.mIndicatorCourse = null;
    target.mVpCourse = null;
  }
}
