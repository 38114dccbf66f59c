/*
 * Fills the activity's view fields by id and later clears them. The constructor looks up each of
 * the ten views in the given root view, checks its type and stores it on the target. Butter
 * Knife's findRequiredViewAsType throws if an id is missing or the view has the wrong class, and
 * uses the quoted field description in the message. unbind drops the stored target and nulls every
 * field, so the activity no longer holds references to its views.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;

public class WeilaiManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private WeilaiManagerActivity target;

  public WeilaiManagerActivity_ViewBinding(WeilaiManagerActivity target, View source) {
    this.target = target;

    target.mTabViewPager = Utils.findRequiredViewAsType(source, R.id.tabViewPager, "field 'mTabViewPager'", TabViewPager.class);
    target.mIvTabProfessional = Utils.findRequiredViewAsType(source, R.id.iv_tab_professional, "field 'mIvTabProfessional'", ImageView.class);
    target.mTvTabProfessional = Utils.findRequiredViewAsType(source, R.id.tv_tab_professional, "field 'mTvTabProfessional'", TextView.class);
    target.mTabProfessional = Utils.findRequiredViewAsType(source, R.id.tab_professional, "field 'mTabProfessional'", LinearLayout.class);
    target.mIvTabEmployability = Utils.findRequiredViewAsType(source, R.id.iv_tab_employability, "field 'mIvTabEmployability'", ImageView.class);
    target.mTvTabEmployability = Utils.findRequiredViewAsType(source, R.id.tv_tab_employability, "field 'mTvTabEmployability'", TextView.class);
    target.mTabEmployability = Utils.findRequiredViewAsType(source, R.id.tab_employability, "field 'mTabEmployability'", LinearLayout.class);
    target.mIvTabHollander = Utils.findRequiredViewAsType(source, R.id.iv_tab_hollander, "field 'mIvTabHollander'", ImageView.class);
    target.mTvTabHollander = Utils.findRequiredViewAsType(source, R.id.tv_tab_hollander, "field 'mTvTabHollander'", TextView.class);
    target.mTabHollander = Utils.findRequiredViewAsType(source, R.id.tab_hollander, "field 'mTabHollander'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WeilaiManagerActivity target = this.target;
    // A second unbind call fails fast instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabViewPager = null;
    target.mIvTabProfessional = null;
    target.mTvTabProfessional = null;
    target.mTabProfessional = null;
    target.mIvTabEmployability = null;
    target.mTvTabEmployability = null;
    target.mTabEmployability = null;
    target.mIvTabHollander = null;
    target.mTvTabHollander = null;
    target.mTabHollander = null;
  }
}
