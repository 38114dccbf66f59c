/*
 * Shows a paged, pull-to-refresh list of notice messages. onCreate binds the views and sets up the
 * title bar before initList, because initList needs the bound RecyclerView, refresh layout and
 * loading layout. initList hands those views, an adapter and a DataSource to PageListLoader and
 * then calls reload. The DataSource builds each page request from the shared pageIndex and
 * pageSize strings and pulls the records list out of each response. A fragment opens this screen
 * through startForResult and receives RESULT_OK when the screen finishes.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.MyMsgAdapter;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CommonListBean;
import com.soldevex.zywlandroid.bean.MyMsgBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.util.List;

import rx.Observable;

public class MyMsgActivity extends ZywlActivity {
    @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout) MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    private MyMsgAdapter adapter;

    private PageListLoader<HttpResultZywl, MyMsgBean> listHelper;
    /**
     * Page number and size are strings because they go as-is to getMyNoticePage; the DataSource
     * callbacks overwrite pageIndex before each request.
     */
    String pageIndex = "1";
    String pageSize = "10";
    private ToolbarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_msg);
        // Binding must happen before initList, which passes the bound views to PageListLoader.
        ButterKnife.bind(this);

        initTitleBar();

        initList();
    }

    private void initList() {
        // No initial data is given to the adapter.
        adapter = new MyMsgAdapter(this, null);

        // Request for the starting pageIndex "1", built before the loader exists; the DataSource
        // below builds later requests.
        Observable observable = RetrofitClient.getApiService().getMyNoticePage(pageIndex, pageSize);

        listHelper = new PageListLoader<HttpResultZywl, MyMsgBean>(this,
          adapter,
          mRefreshLayout,
          mRecyclerview,
          mLoadinglayout,
          observable,
          true, true,
          new PageListLoader.DataSource() {

              @Override
              public List parseResult(HttpResultZywl data) {
                  // The response body is cast to CommonListBean, and a null result yields a null
                  // list instead of throwing.
                  CommonListBean commonListBean = (CommonListBean) data.result;
                  return commonListBean == null ? null : commonListBean.records;
              }

              @Override
              public void onLoadError() {

              }

              @Override
              public Observable getFirstPage() {
                  // Resets the shared index so that a refresh after paging asks for page 1 again.
                  pageIndex = "1";
                  return RetrofitClient.getApiService().getMyNoticePage(pageIndex, pageSize);
              }

              @Override
              public Observable loadPage(int index) {
                  // Converts the index to the string form the API takes; for example, loadPage(3)
                  // sets pageIndex to "3" and requests page 3 with size "10".
                  pageIndex = "" + index;
                  return RetrofitClient.getApiService().getMyNoticePage(pageIndex, pageSize);
              }
          });
        listHelper.reload();
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitleRes(R.string.msg_notice);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        // The transition override comes after the start call so that it applies to this screen's
        // opening animation.
        fragment.startActivityForResult(new Intent(activity, MyMsgActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void defaultFinish() {
        // RESULT_OK is set before finishing so that the calling fragment's onActivityResult
        // receives it for its requestCode.
        setResult(Activity.RESULT_OK);
        super.defaultFinish();
    }
}
