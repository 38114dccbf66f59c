/*
 * Connects the six annotated view fields of GoodBadEvaluationActivity to views found by id under a
 * source view, and clears them again on unbind.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;

public class GoodBadEvaluationActivity_ViewBinding implements Unbinder {
  private GoodBadEvaluationActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails if the id is absent or the view has
   * another type; the quoted field name labels that error.
   */
  public GoodBadEvaluationActivity_ViewBinding(GoodBadEvaluationActivity target, View source) {
    this.target = target;

    target.mIvArrowGood = Utils.findRequiredViewAsType(source, R.id.iv_arrow_good, "field 'mIvArrowGood'", ImageView.class);
    target.mLlGood = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'mLlGood'", LinearLayout.class);
    target.mLvGood = Utils.findRequiredViewAsType(source, R.id.lv_good, "field 'mLvGood'", CommListView.class);
    target.mIvArrowBad = Utils.findRequiredViewAsType(source, R.id.iv_arrow_bad, "field 'mIvArrowBad'", ImageView.class);
    target.mLlBad = Utils.findRequiredViewAsType(source, R.id.ll_bad, "field 'mLlBad'", LinearLayout.class);
    target.mLvBad = Utils.findRequiredViewAsType(source, R.id.lv_bad, "field 'mLvBad'", CommListView.class);
  }

  /**
   * Works once per binding: target is cleared first, so a second call throws
   * IllegalStateException. After that, every bound field is set back to null.
   */
  @Override
  public void unbind() {
    GoodBadEvaluationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvArrowGood = null;
    target.mLlGood = null;
    target.mLvGood = null;
    target.mIvArrowBad = null;
    target.mLlBad = null;
    target.mLvBad = null;
  }
}
