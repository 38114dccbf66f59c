/*
 * Fills the fragment's view fields from its inflated layout and clears them on unbind. Each of the
 * fourteen fields is looked up by id in the given root, and all but the two dividers are also
 * checked against their declared class. Butter Knife throws when an id is absent or the class does
 * not match, naming the field from the quoted description. The fragment keeps the Unbinder and
 * calls unbind from onDestroyView, which nulls each field so the fragment no longer refers to
 * views of a destroyed layout; a second call throws.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.PieChartView;
import com.soldevex.zywlandroid.view.WeilaiPercentPiechart;

public class WeilaiManagerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between bind and unbind; null once cleared.
   */
  private WeilaiManagerFragment target;

  public WeilaiManagerFragment_ViewBinding(WeilaiManagerFragment target, View source) {
    this.target = target;

    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'mTvClass'", TextView.class);
    target.mRlClass = Utils.findRequiredViewAsType(source, R.id.rl_class, "field 'mRlClass'", LinearLayout.class);
    target.mTvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'mTvStudent'", TextView.class);
    target.mRlStudent = Utils.findRequiredViewAsType(source, R.id.rl_student, "field 'mRlStudent'", LinearLayout.class);
    target.mTvTableTitle = Utils.findRequiredViewAsType(source, R.id.tv_table_title, "field 'mTvTableTitle'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'mPieChart'", WeilaiPercentPiechart.class);
    target.mIvArrowClass = Utils.findRequiredViewAsType(source, R.id.iv_arrow_class, "field 'mIvArrowClass'", ImageView.class);
    target.mIvArrowStudent = Utils.findRequiredViewAsType(source, R.id.iv_arrow_student, "field 'mIvArrowStudent'", ImageView.class);
    // The dividers serve only as popup anchors, so they are bound as plain views without a type
    // check.
    target.mDividerClass = Utils.findRequiredView(source, R.id.divider_class, "field 'mDividerClass'");
    target.mDividerStudent = Utils.findRequiredView(source, R.id.divider_student, "field 'mDividerStudent'");
    target.mTvGoOther = Utils.findRequiredViewAsType(source, R.id.tv_go_other, "field 'mTvGoOther'", TextView.class);
    target.mPiechartClass = Utils.findRequiredViewAsType(source, R.id.piechart_class, "field 'mPiechartClass'", PieChartView.class);
    target.mTvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'mTvPersonCount'", TextView.class);
    target.mTvStudentTab = Utils.findRequiredViewAsType(source, R.id.tv_student_tab, "field 'mTvStudentTab'", TextView.class);
  }

  @Override
  public void unbind() {
    WeilaiManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mTvClass = null;
    target.mRlClass = null;
    target.mTvStudent = null;
    target.mRlStudent = null;
    target.mTvTableTitle = null;
    target.mPieChart = null;
    target.mIvArrowClass = null;
    target.mIvArrowStudent = null;
    target.mDividerClass = null;
    target.mDividerStudent = null;
    target.mTvGoOther = null;
    target.mPiechartClass = null;
    target.mTvPersonCount = null;
    target.mTvStudentTab = null;
  }
}
