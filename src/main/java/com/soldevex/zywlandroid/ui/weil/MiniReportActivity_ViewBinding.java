/*
 * Connects the seven annotated view fields of MiniReportActivity, the avatar, the text views and
 * the two buttons, to views found by id under a source view, and clears them on unbind.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;

public class MiniReportActivity_ViewBinding implements Unbinder {
  private MiniReportActivity target;

  /**
   * Every field is required: findRequiredViewAsType fails if an id is missing or a view has
   * another type, and the quoted field name appears in the error.
   */
  public MiniReportActivity_ViewBinding(MiniReportActivity target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAbstract = Utils.findRequiredViewAsType(source, R.id.tv_abstract, "field 'mTvAbstract'", TextView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvProfessional = Utils.findRequiredViewAsType(source, R.id.tv_professional, "field 'mTvProfessional'", TextView.class);
  }

  /**
   * Guards against a double unbind by clearing target first and throwing IllegalStateException if
   * it is already null; otherwise all seven fields are set to null.
   */
  @Override
  public void unbind() {
    MiniReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvAbstract = null;
    target.mTvDetail = null;
    target.mTvBack = null;
    target.mTvProfessional = null;
  }
}
