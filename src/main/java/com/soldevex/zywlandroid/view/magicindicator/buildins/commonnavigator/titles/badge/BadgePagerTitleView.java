/*
 * Frame holding an inner title and an optional badge, passing every selection and swipe callback
 * to the inner title. Setting either child rebuilds the frame: the title fills it, and the badge,
 * added after it, draws on top. After each layout the badge is shifted to the inner text's right
 * and top edges plus the rule offsets. Content edges are reported in this frame's coordinates.
 */
package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Wraps a title and lays a badge view over it, placed by the x and y rules. With auto cancel on,
 * the badge goes away once its tab is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private boolean mAutoCancelBadge = true;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        // This runs after the inner title has been told. It clears the badge through the setter,
        // so the badge is removed from the frame, and deselecting never brings it back.
        if (mAutoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An inner title that is not a View was never added by rebuild, so there is nothing to
        // align the badge to.
        if (mBadgeView == null || !(mInnerPagerTitleView instanceof View)) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        // When the content can't be measured, the whole inner view's right and top edges serve as
        // anchors.
        int contentRight = inner.getRight();
        int contentTop = inner.getTop();
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Content edges are relative to the inner view, so its left and top are added: inner
            // left 0, text right 140 and offset 4 put the badge's left at 144.
            contentRight = inner.getLeft() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
            contentTop = inner.getTop() + ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        if (mXBadgeRule != null && mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            // offsetLeftAndRight moves the view by a delta, so the left that super.onLayout gave
            // it is subtracted. A rule whose anchor doesn't match its axis is ignored.
            mBadgeView.offsetLeftAndRight(contentRight + mXBadgeRule.getOffset() - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null && mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP) {
            mBadgeView.offsetTopAndBottom(contentTop + mYBadgeRule.getOffset() - mBadgeView.getTop());
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInnerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        mBadgeView = badgeView;
        rebuild();
    }

    private void rebuild() {
        // Re-adding the title first and the badge second keeps the badge above the title in
        // drawing order.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        // Rules are read only in onLayout, so a change shows after the next layout pass.
        mXBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public int getContentLeft() {
        return inner(0);
    }

    @Override
    public int getContentTop() {
        return inner(1);
    }

    @Override
    public int getContentRight() {
        return inner(2);
    }

    @Override
    public int getContentBottom() {
        return inner(3);
    }

    /** the inner title's content edge in this view's coordinates; 0 left, 1 top, 2 right, 3 bottom */
    private int inner(int edge) {
        if (!(mInnerPagerTitleView instanceof IMeasurablePagerTitleView)) {
            // With no measurable inner title, including none at all, the frame's whole box is
            // reported.
            return edge == 0 ? 0 : edge == 1 ? 0 : edge == 2 ? getWidth() : getHeight();
        }
        IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) mInnerPagerTitleView;
        View v = (View) mInnerPagerTitleView;
        switch (edge) {
            case 0:
                // For example, an inner view at left 12 with content left 60 reports 72.
                return v.getLeft() + m.getContentLeft();
            case 1:
                return v.getTop() + m.getContentTop();
            case 2:
                return v.getLeft() + m.getContentRight();
            default:
                return v.getTop() + m.getContentBottom();
        }
    }
}
