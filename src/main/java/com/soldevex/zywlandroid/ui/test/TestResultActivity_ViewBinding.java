/*
 * Assigns TestResultActivity's twelve bound view fields from the given root and sets each back to
 * null in unbind. Each lookup throws an exception naming the field when the id is absent, and
 * findRequiredViewAsType also throws when the view has another class.
 */
package com.soldevex.zywlandroid.ui.test;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.ScorePiechartNew;

public class TestResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields unbind clears; null means the bindings are already gone.
   */
  private TestResultActivity target;

  public TestResultActivity_ViewBinding(TestResultActivity target, View source) {
    this.target = target;

    target.mTvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'mTvTestName'", TextView.class);
    target.mScorePiechart = Utils.findRequiredViewAsType(source, R.id.scorePiechart, "field 'mScorePiechart'", ScorePiechartNew.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    target.mTvUseTime = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mTvUseTime'", TextView.class);
    target.mTvThisAnswerTab = Utils.findRequiredViewAsType(source, R.id.tv_this_answer_tab, "field 'mTvThisAnswerTab'", TextView.class);
    target.mLvAnswer = Utils.findRequiredViewAsType(source, R.id.lv_answer, "field 'mLvAnswer'", CommListView.class);
    target.mTvEffectiveScoreTab = Utils.findRequiredViewAsType(source, R.id.tv_effective_score_tab, "field 'mTvEffectiveScoreTab'", TextView.class);
    target.mLvEffectiveScore = Utils.findRequiredViewAsType(source, R.id.lv_effective_score, "field 'mLvEffectiveScore'", CommListView.class);
    target.mTvAnswerAgain = Utils.findRequiredViewAsType(source, R.id.tv_answer_again, "field 'mTvAnswerAgain'", TextView.class);
    target.mTvLookAnswer = Utils.findRequiredViewAsType(source, R.id.tv_look_answer, "field 'mTvLookAnswer'", TextView.class);
    // findRequiredView is used because the field is a plain View, so no type check or cast is
    // needed.
    target.mDividerReanswerCheck = Utils.findRequiredView(source, R.id.divider_reanswer_check, "field 'mDividerReanswerCheck'");
    target.mLlEffective = Utils.findRequiredViewAsType(source, R.id.ll_effective, "field 'mLlEffective'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TestResultActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTestName = null;
    target.mScorePiechart = null;
    target.mTvTotalScore = null;
    target.mTvUseTime = null;
    target.mTvThisAnswerTab = null;
    target.mLvAnswer = null;
    target.mTvEffectiveScoreTab = null;
    target.mLvEffectiveScore = null;
    target.mTvAnswerAgain = null;
    target.mTvLookAnswer = null;
    target.mDividerReanswerCheck = null;
    target.mLlEffective = null;
  }
}
