/*
 * Base PagerAdapter whose pages are plain Views, with the View itself used as the page's key
 * object. Subclasses build each page in createPage. When shouldHideInactivePages returns true,
 * every page except the primary one is kept INVISIBLE: instantiateItem hides new pages,
 * setPrimaryItem swaps visibility when the primary page changes, and destroyItem clears the
 * tracked primary page.
 */
package com.soldevex.commonlib.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soldevex.commonlib.util.LogUtils;

public abstract class ViewPagerAdapter extends PagerAdapter {
    /**
     * The page last made primary, or null when none is set or it has been destroyed.
     */
    private View currentView;

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = createPage(position, container);
        // A freshly created page normally differs from currentView, so with hiding on it stays
        // invisible until it becomes primary.
        if (page != currentView && shouldHideInactivePages()) {
            page.setVisibility(View.INVISIBLE);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View toToHide = currentView;
        View toToShow = (View) object;
        // The pager calls this repeatedly with the same page, so visibility is touched only when
        // the primary page actually changes.
        if (toToShow != toToHide) {
            if (toToHide != null && shouldHideInactivePages()) {
                toToHide.setVisibility(View.INVISIBLE);
            }

            if (toToShow != null && shouldHideInactivePages()) {
                toToShow.setVisibility(View.VISIBLE);
            }
            currentView = toToShow;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.logDebugFormat("remove page %d", position);
        // Clearing this stops a later setPrimaryItem from hiding a page that has already been
        // removed.
        if (currentView == object) {
            currentView = null;
        }
        container.removeView((View) object);
    }

    public abstract View createPage(int pagePosition, ViewGroup parentView);

    /**
     * Defaults to false, which leaves every page visible; subclasses override it to turn hiding
     * on.
     */
    protected boolean shouldHideInactivePages() {
        return false;
    }
}
