/*
 * A two-pane picker: a left list of LeftBean categories and a right list of RightBean sub-items,
 * shown only after a left choice that has sub-items. Views and adapters are created in
 * onFinishInflate, so setData or setDataWithSelection only work after inflation. Clicking a left
 * row either reports the choice at once or shows that row's right list. The list is fetched once
 * over the network and cached on the LeftBean. Every report passes the one shared selectedLeft
 * object to SelectListener.onSelected, and the right adapter reads the same object to highlight
 * the chosen sub-item.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.LeftBean;
import com.soldevex.zywlandroid.bean.RightBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DubbleListSelectView extends LinearLayout {
    private ListView leftListView;
    private ListView rightListView;
    private View rightContainer;
    private List<LeftBean> leftList;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private SelectListener listener;
    /**
     * Reused mutable result: each selection overwrites its four fields in place and passes this
     * same instance to the listener, so a listener that keeps it sees later changes.
     */
    private LeftBean selectedLeft; // 记录所选信息
    /**
     * Index into leftList that LeftAdapter.getView highlights; the right list's click handler also
     * uses it to know which left row its items belong to.
     */
    private int leftSelectPos; // 左边列表选中项
    /**
     * False until a left row other than row 0 is clicked; nothing in this class sets it back, so
     * afterwards every left row gets setDrawSelectLine(true).
     */
    private boolean drawSelectLine; // 是否绘制选中线条

    /**
     * The argument is the view's own selectedLeft, not a copy.
     */
    public interface SelectListener {
        void onSelected(LeftBean selected); // 完全选中以后的回调
    }

    public DubbleListSelectView(Context context) {
        super(context);
    }

    public DubbleListSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置数据，默认选中第一项
    public void setData(List<LeftBean> leftList) {
        // leftList must hold at least one item, because item 0 is read below.
        this.leftList = leftList;
        leftAdapter.setItems(leftList);
        // A fresh object copied from item 0, so later clicks that overwrite selectedLeft do not
        // alter leftList's first entry; leftSelectPos is not touched here (0 on a new view).
        selectedLeft = new LeftBean();
        selectedLeft.id = leftList.get(0).id;
        selectedLeft.typeName = leftList.get(0).typeName;
        selectedLeft.subName = leftList.get(0).subName;
        selectedLeft.subId = leftList.get(0).subId;
        leftAdapter.notifyDataSetChanged();
    }

    // 设置数据，并设置默认选中的项
    public void setDataWithSelection(List<LeftBean> leftList, LeftBean selected) {
        this.leftList = leftList;
        leftAdapter.setItems(leftList);
        // Keeps the caller's object itself, so later clicks write into it.
        this.selectedLeft = selected;
        // Recomputed so the left adapter highlights the row whose id matches the given selection.
        leftSelectPos = getLeftSelectPos();
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id that returns the first match, and 0 when the selection's id is empty or
     * no row matches; for example, ids [a, b, c] with selected id c give 2, and id x gives 0.
     */
    private int getLeftSelectPos() {
        int pos = 0;
        if (!TextUtils.isEmpty(selectedLeft.id)) {
            for (int i = 0; i < leftList.size(); i++) {
                if (selectedLeft.id.equals(leftList.get(i).id)) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    public void setListSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids, and the casts expect lv_left and lv_right to
        // be ListViews.
        leftListView = (ListView) findViewById(R.id.lv_left);
        rightListView = (ListView) findViewById(R.id.lv_right);
        rightContainer = findViewById(R.id.fl_right);
        // Adapters start with empty lists so both lists can render before setData supplies items.
        leftAdapter = new LeftAdapter(getContext(), new ArrayList<LeftBean>());
        rightAdapter = new RightAdapter(getContext(), new ArrayList<RightBean>());
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
        // INVISIBLE keeps the right pane's layout space while hiding it until a left row with
        // sub-items is chosen.
        rightContainer.setVisibility(View.INVISIBLE);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // Recorded first so the right-list click handler and the left adapter both refer
                // to this row.
                leftSelectPos = position;
                // Hide the previous right list at once; it is shown again only if this row has
                // sub-items.
                rightContainer.setVisibility(View.INVISIBLE);
                final LeftBean currentItem = leftList.get(position);
                // Row 0 is treated as a choice with no sub-items: it is reported immediately and
                // never loads a right list or turns on the selection line.
                if (position == 0) {
                    selectedLeft.id = currentItem.id;
                    selectedLeft.typeName = currentItem.typeName;
                    // Empty sub fields mark that no right-list item was chosen.
                    selectedLeft.subName = "";
                    selectedLeft.subId = "";
                    listener.onSelected(selectedLeft);
                } else {
                    drawSelectLine = true;
                    leftAdapter.notifyDataSetChanged(); // 刷新以显示选中横线
                    // 先判断有无右边列表
                    if (currentItem.rightList != null) { // 表示已经有缓存
                        if (currentItem.rightList.size() < 1) { // 无右侧列表
                            selectedLeft.id = leftList.get(leftSelectPos).id;
                            selectedLeft.typeName = leftList.get(leftSelectPos).typeName;
                            selectedLeft.subName = "";
                            selectedLeft.subId = "";
                            listener.onSelected(selectedLeft);
                        } else {
                            // A cached non-empty list is reused without a new request.
                            rightContainer.setVisibility(View.VISIBLE);
                            rightAdapter.setItems(leftList.get(position).rightList);
                        }
                    } else {
                        // First visit to this row: fetch its sub-items. The result is cached only
                        // when non-empty, so a row with no sub-items is requested again on every
                        // click.
                        loadRightList(position, currentItem.id);
                    }
                }
            }
        });
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the cached rightList of the row at leftSelectPos, the same list
                // the right adapter shows, including the prepended entry at index 0.
                selectedLeft.id = leftList.get(leftSelectPos).id;
                selectedLeft.typeName = leftList.get(leftSelectPos).typeName;
                selectedLeft.subName = leftList.get(leftSelectPos).rightList.get(position).seriesName;
                selectedLeft.subId = leftList.get(leftSelectPos).rightList.get(position).id;
                listener.onSelected(selectedLeft);
            }
        });
    }

    /**
     * Requests the sub-items for the left row with this id through RequestHelper; position is
     * captured so the callbacks can fill that row's cache and update the view.
     */
    private void loadRightList(final int position, String id) {
        Observable<HttpResultZywl<ArrayList<RightBean>>> mObservable = RetrofitClient.getApiService().getSeriesList(id);
        // A lifecycle subject is available only when the hosting Context is a ZywlActivity;
        // otherwise null is passed on.
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject =
                getContext() instanceof ZywlActivity ? ((ZywlActivity) getContext()).lifecycleSubject : null;
        RequestHelper.getInstance().subscribe(mObservable, new ProgressSubscriber<HttpResultZywl<List<RightBean>>>(getContext()) {
            @Override
            protected void onFailure(int code, String message) {
                // On failure only a toast appears; rightList stays null, so the next click on this
                // row requests again.
                ToastUtil.show(DubbleListSelectView.this.getContext(), message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<List<RightBean>> bean) {
                // An absent or empty result is handled like a row without sub-items and reported
                // straight away.
                if (bean.result == null || bean.result.size() < 1) {
                    selectedLeft.id = leftList.get(position).id;
                    selectedLeft.typeName = leftList.get(position).typeName;
                    selectedLeft.subName = "";
                    selectedLeft.subId = "";
                    listener.onSelected(selectedLeft);
                } else {
                    // A synthetic first entry, named by R.string.unlimit with id "-1", goes before
                    // the server items; choosing it yields subId "-1".
                    RightBean rightBean = new RightBean();
                    rightBean.seriesName = DubbleListSelectView.this.getContext().getString(R.string.unlimit);
                    rightBean.id = "-1";
                    // A new list replaces any earlier cache for this row; position refers to the
                    // leftList held when the callback runs.
                    leftList.get(position).rightList = new ArrayList<>();
                    leftList.get(position).rightList.add(rightBean);
                    leftList.get(position).rightList.addAll(bean.result);
                    rightContainer.setVisibility(View.VISIBLE);
                    rightAdapter.setItems(leftList.get(position).rightList);
                    LogUtils.logDebug("home", bean.toString());
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Shows each LeftBean's typeName and reads the outer leftSelectPos and drawSelectLine, so
     * changes to those only appear after notifyDataSetChanged.
     */
    class LeftAdapter extends BaseAdapter {
        private Context context;
        private List<LeftBean> items;

        public LeftAdapter(Context context, List<LeftBean> leftList) {
            this.context = context;
            this.items = leftList;
        }

        /**
         * Keeps the given list reference, not a copy, and refreshes.
         */
        public void setItems(List<LeftBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LeftViewHolder viewHolder;
            // The inflated row's SelectStrokeBgTextView is kept in the view tag so recycled rows
            // skip findViewById.
            if (view == null) {
                view = View.inflate(context, R.layout.left_list_item, null);
                viewHolder = new LeftViewHolder();
                viewHolder.textView = (SelectStrokeBgTextView) view.findViewById(R.id.tv_left);
                view.setTag(viewHolder);
            } else {
                viewHolder = (LeftViewHolder) view.getTag();
            }

            viewHolder.textView.setDrawSelectLine(drawSelectLine);
            // Only the row at leftSelectPos is marked selected; recycled views are reset to
            // unselected here.
            if (leftSelectPos == position) {
                viewHolder.textView.setSelected(true);
            } else {
                viewHolder.textView.setSelected(false);
            }
            viewHolder.textView.setText(items.get(position).typeName);
            return view;
        }
    }

    static class LeftViewHolder {
        SelectStrokeBgTextView textView;
    }

    /**
     * Lists RightBean seriesName values and highlights entries whose id equals selectedLeft.subId.
     */
    class RightAdapter extends BaseAdapter {
        private Context context;
        private List<RightBean> items;

        public RightAdapter(Context context, List<RightBean> items) {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<RightBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            RightViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(context, R.layout.right_list_item, null);
                viewHolder = new RightViewHolder();
                // The right row layout uses the id tv_left for its title.
                viewHolder.title = (TextView) view.findViewById(R.id.tv_left);
                viewHolder.divider = view.findViewById(R.id.divider);
                view.setTag(viewHolder);
            } else {
                viewHolder = (RightViewHolder) view.getTag();
            }

            LogUtils.logDebug("DubbleList", "curId:" + items.get(position).id + "---selId:" + selectedLeft.subId);
            // String comparison of ids: after the synthetic entry is picked, the item with id "-1"
            // is highlighted. selectedLeft must be set before this list draws.
            if (items.get(position).id.equals(selectedLeft.subId)) {
                viewHolder.title.setSelected(true);
            } else {
                viewHolder.title.setSelected(false);
            }
            viewHolder.title.setText(items.get(position).seriesName);
            return view;
        }
    }

    static class RightViewHolder {
        TextView title;
        View divider;
    }
}
