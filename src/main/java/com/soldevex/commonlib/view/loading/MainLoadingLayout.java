/*
 * Switches a LinearLayout between the caller's own children and three status views: empty, loading
 * and error. Each show call records the status, collects and hides the caller's children, sets
 * layoutState and calls updateLayout. updateLayout creates the needed status view lazily and puts
 * it in one RelativeLayout, which is added to this layout once, then shows only that view.
 * showContent restores the collected children and hides the status views without removing them.
 * Click listeners set before a status view exists are stored and attached when it is built.
 */
package com.soldevex.commonlib.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldevex.commonlib.R;
import com.soldevex.commonlib.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainLoadingLayout extends LinearLayout {
    /**
     * Values kept in showStatus; for the three status states they match layoutState's codes 1 to
     * 3.
     */
    public static int STATUS_CONTENT = 0;
    public static int STATUS_EMPTY = 1;
    public static int STATUS_LOADING = 2;
    public static int STATUS_ERROR = 3;

    private int showStatus;

    // 1 = empty, 2 = loading, 3 = error
    private int layoutState = 2;

    /**
     * Children that are neither the container nor a status view; they are hidden while a status
     * shows and made visible again by showContent.
     */
    private List<View> childViews;

    /**
     * Holds every status view; it is created and added to this layout on the first updateLayout.
     */
    private RelativeLayout contentLayout;

    private EmptyView emptyView;

    private ErrorView errorView;

    private View.OnClickListener emptyClickListener;

    private View.OnClickListener errorClickListener;

    private LoadingView loadingView;

    private Context context;

    /**
     * These flags record whether each view is already inside its parent, so updateLayout adds it
     * only once; emptyAdded is cleared when the empty view is replaced.
     */
    private boolean loadingAdded;

    private boolean contentAdded;

    private boolean emptyAdded;

    private boolean errorAdded;

    private int emptyResId;

    public MainLoadingLayout(Context context) {
        super(context);
        this.context = context;
        initChildViews();
    }

    public MainLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initChildViews();
    }

    public MainLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initChildViews();
    }

    private void initChildViews() {
        childViews = new ArrayList<View>();
    }

    public void setErrorUpdataListener(OnClickListener listener) {
        // If the error view does not exist yet, the listener is kept and attached when
        // setDefaultValuesCustom builds the view.
        if (errorView != null) {
            errorView.setErrorUpdateListener(listener);
        } else {
            this.errorClickListener = listener;
        }
    }

    public void setEmptyListener(OnClickListener listener) {
        // Only stored; it is attached when a new empty view is built.
        this.emptyClickListener = listener;
    }

    private void getChildViews() {
        // Appends every child that is not the container or a status view; each status change
        // starts here.
        int childCount = getChildCount();
        Log.d("EmptyLayout", "ChildCount:" + childCount);
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (!isLayoutView(child))
                childViews.add(child);
       }
    }

    private void hideChildViews() {
        View child;
        for (Iterator<View> iterator = childViews.iterator(); iterator.hasNext(); ) {
            child = iterator.next();
            if (!isLayoutView(child))
                child.setVisibility(View.GONE);
        }
    }

    private boolean isLayoutView(View view) {
        return view == null || contentLayout == view
                || view == emptyView
                || view == errorView
                || view == loadingView;
    }

    private void showChildViews() {
        View child;
        for (Iterator<View> iterator = childViews.iterator(); iterator.hasNext(); ) {
            child = iterator.next();
            if (!isLayoutView(child))
                child.setVisibility(View.VISIBLE);
        }
    }

    private void hideStatusViews() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    public void showError() {
        // The layout id is used only to build an empty view, so for the error state it reaches
        // nothing beyond the debug log.
        showError(R.layout.loading_view_empty);
    }

    public void showError(int customId) {
        showStatus = STATUS_ERROR;
        getChildViews();
        hideChildViews();
        layoutState = 3;
        updateLayout(customId);
    }
    public void showEmpty() {
        showEmpty(R.layout.loading_view_empty);
    }
    public void showEmpty(int customId) {
        showStatus = STATUS_EMPTY;
        getChildViews();
        hideChildViews();
        layoutState = 1;
        this.emptyResId = customId;
        updateLayout(customId);
    }
    public void showLoading() {
        showLoading(R.layout.loading_view_empty);
    }

    public void showLoading(int customId) {
        showStatus = STATUS_LOADING;
        getChildViews();
        hideChildViews();
        layoutState = 2;
        updateLayout(customId);
    }

    public void showContent() {
        showStatus = STATUS_CONTENT;
        showChildViews();
        hideStatusViews();
    }

    private void updateLayout(int customId) {
        // Must run first, so the view for the current layoutState exists before the add checks
        // below.
        setDefaultValuesCustom(customId);

        // The container is built only on the first call; contentAdded is set further down, after
        // the status views are inside it.
        if (!contentAdded) {
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout = new RelativeLayout(getContext());
            contentLayout.setLayoutParams(relParams);
        }
        if (emptyView != null && !emptyAdded) {
            contentLayout.addView(emptyView);
            emptyAdded = true;
        }
        if (loadingView != null && !loadingAdded) {
            // Removing first means addView never receives a view that already has this parent,
            // which ViewGroup rejects with an exception.
            contentLayout.removeView(loadingView);
            contentLayout.addView(loadingView);
            loadingAdded = true;
        }
        if (errorView != null && !errorAdded) {
            contentLayout.addView(errorView);
            errorAdded = true;
        }
        if (!contentAdded) {
            contentAdded = true;
            contentLayout.setVisibility(View.VISIBLE);
            addView(contentLayout);
        }
         // Exactly one status view is made visible; the null checks skip any view not yet created.
         switch (layoutState) {
            case 1: // empty
                if (emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                break;
            case 2: // loading
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(View.VISIBLE);
                break;
            case 3: // error
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.VISIBLE);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                break;
        }
    }

    private void setDefaultValuesCustom(int customId) {
        LogUtils.logDebug("mainLoadingLayout", "viewId:" + (emptyView == null ? "" : emptyView.getId()) + "----resId:" + customId);
         // The empty view is rebuilt only in the empty state, and only when none exists or its id
         // differs from customId. The old view is removed and emptyAdded cleared, so updateLayout
         // adds the new one.
         if ((emptyView == null || emptyView.getId() != customId) && layoutState == 1) {
            if (emptyView != null) {
                contentLayout.removeView(emptyView);
                emptyAdded = false;
            }
            // The three-argument constructor inflates customId and ignores the trailing 0.
            emptyView = new EmptyView(context, customId, 0);
            if (emptyClickListener != null)
                 emptyView.setEmptyListener(emptyClickListener);

        }

         // The loading and error views are built once and then reused; customId does not affect
         // them.
         if (loadingView == null && layoutState == 2) {
            loadingView = new LoadingView(context);
        }

         if (errorView == null && layoutState == 3) {
            errorView = new ErrorView(context);
            if (errorClickListener != null)
                errorView.setErrorUpdateListener(errorClickListener);
        }
    }

    /**
     * Builds every missing status view at once, using the icon-code EmptyView constructor, which
     * inflates content only for code 7.
     */
    private void setDefaultValues(int emptyIconId) {

        if (emptyView == null) {
            emptyView = new EmptyView(context, emptyIconId);

            if (emptyClickListener != null)
                emptyView.setEmptyListener(emptyClickListener);

        }

        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }

        if (errorView == null) {
            errorView = new ErrorView(context);
            if (errorClickListener != null)
                errorView.setErrorUpdateListener(errorClickListener);
        }
    }

    public View getEmptyView() {
        return this.emptyView;
    }

    public int getShowStatus() {
        return showStatus;
    }

    /**
     * Changes only the reported status; no view is shown or hidden.
     */
    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }
}
