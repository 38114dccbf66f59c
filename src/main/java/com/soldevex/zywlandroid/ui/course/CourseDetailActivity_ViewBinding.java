/*
 * Binds nine views of the course detail screen by id into fields of a CourseDetailActivity, and
 * clears them again on unbind. The constructor looks up each view in the given root and casts it
 * to the field's type. unbind nulls the same fields and drops the target, so it may run only once
 * per binding.
 */
package com.soldevex.zywlandroid.ui.course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.utils.keyboard.widget.KPSwitchPanelLinearLayout;
import com.soldevex.zywlandroid.view.CustomLinearLayout;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.subtitle.SubtitleView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private CourseDetailActivity target;

  /**
   * Every lookup is required: a missing id or a view of another type makes findRequiredViewAsType
   * fail, and the quoted string names the field in that error.
   */
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    target.mFlVp = Utils.findRequiredViewAsType(source, R.id.fl_vp, "field 'mFlVp'", FrameLayout.class);
    target.mPanelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'mPanelRoot'", KPSwitchPanelLinearLayout.class);
    target.mLlDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'mLlDetail'", CustomLinearLayout.class);
    target.mTvDetailBtn = Utils.findRequiredViewAsType(source, R.id.tv_detail_btn, "field 'mTvDetailBtn'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", AliyunVodPlayerView.class);
    target.mIndicatorCourse = Utils.findRequiredViewAsType(source, R.id.indicator_course, "field 'mIndicatorCourse'", MagicIndicator.class);
    target.mVpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mVpCourse'", ViewPager.class);
    target.mIvFirstBack = Utils.findRequiredViewAsType(source, R.id.iv_first_back, "field 'mIvFirstBack'", ImageView.class);
    target.mSubtitileView = Utils.findRequiredViewAsType(source, R.id.subtitile_view, "field 'mSubtitileView'", SubtitleView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields can still be nulled
    // afterwards; a second call finds null and throws.
    CourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here are exactly those set in the constructor, so the activity holds no
    // view references after unbind.
    target.mFlVp = null;
    target.mPanelRoot = null;
    target.mLlDetail = null;
    target.mTvDetailBtn = null;
    target.mVideoView = null;
    target.mIndicatorCourse = null;
    target.mVpCourse = null;
    target.mIvFirstBack = null;
    target.mSubtitileView = null;
  }
}
