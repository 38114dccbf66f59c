/*
 * One pager page describing an assessment: its image, title and text, plus buttons to take the
 * test, view the report or take the short test. The bean arrives in the arguments under "bean".
 * onViewCreated registers the clicks, and then bindData fills the views and decides which buttons
 * show. onClick reads the same indexBean and the session user to choose where each button leads,
 * and the views are bound in onCreateView and unbound in onDestroyView.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.soldevex.commonlib.util.DensityUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bean.WeilaiIndexBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.UserSession;

public class WeilaiIndexFragment extends ZywlFragment implements View.OnClickListener {
    private Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.tv_test_again)
    TextView mTvTestAgain;
    @BindView(R.id.tv_watch_report)
    TextView mTvWatchReport;
    @BindView(R.id.tv_test_mini)
    TextView mTvTestMini;

    /**
     * Set by bindData; onClick relies on it having been read from the arguments.
     */
    private WeilaiIndexBean indexBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weilai_index, container, false);
        unbinder =  ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListeners();
        bindData();

    }

    private void bindData() {
        Bundle args = getArguments();
        if(args==null) return;
        indexBean= (WeilaiIndexBean) args.getSerializable("bean");
        if(indexBean==null) return;

        // The target width is the screen width minus 65 dp on each side; for example, a 1080 px
        // screen at density 3 gives 1080 - 2*195 = 690 px.
        int w=ScreenUtils.getWidth(getActivity())- (int) DensityUtil.dp2px(getActivity(),65.0F)*2;
        // Without a known width the image is loaded unsized
        int h=indexBean.width>0?indexBean.height*w/indexBean.width:0;
        // h keeps the bean's aspect ratio in integer maths, so width 600 and height 400 at w 690
        // give 400*690/600 = 460; a zero or negative height also falls back to the unsized load.
        if(h<=0) {
            ImageLoader.loadImage(getActivity(), indexBean.assessmentImg, mImageView);
        }else {
            ImageLoader.loadImageSized(getActivity(), indexBean.assessmentImg, mImageView,w,h);
        }

        // When assessment_eng is non-empty it becomes a second title line under assessment.
        String title= TextUtils.isEmpty(indexBean.assessment_eng)?indexBean.assessment:indexBean.assessment+"\n"+indexBean.assessment_eng;
        mTvTitle.setText(title);

        mTvContent.setText(indexBean.description);

        // An empty testId means no test has been taken yet: the button starts a test and the
        // report button is hidden.
        if(TextUtils.isEmpty(indexBean.testId)) {
            mTvTestAgain.setText(R.string.start_evaluation);
            mTvWatchReport.setVisibility(View.GONE);
        }else{
            mTvTestAgain.setText(R.string.re_evaluation);
            mTvWatchReport.setVisibility(View.VISIBLE);
            mTvTestMini.setVisibility(View.GONE);
        }

        // This check runs last, so the short-test button shows only for type "holland", whatever
        // the testId.
        if("holland".equals(indexBean.type)) mTvTestMini.setVisibility(View.VISIBLE);
        else mTvTestMini.setVisibility(View.GONE);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setClickListeners() {
        mTvTestAgain.setOnClickListener(this);
        mTvTestMini.setOnClickListener(this);
        mTvWatchReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_test_again:

                WeilaiTestDetailActivity.start(getActivity(), indexBean.assessment, indexBean.type);
                break;
            case R.id.tv_watch_report:
                UserBean user1= UserSession.getInstance(getActivity()).getUser();
                if(user1!=null){
                    // Only the types compass, employment and holland open a report; any other
                    // type, or no session user, does nothing.
                    if("compass".equals(indexBean.type)) {
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.compass_report), ServerUrls.compassReportUrl+ user1.userId);
                    }else if("employment".equals(indexBean.type)) {
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.employability_report), ServerUrls.employmentReportUrl+ user1.userId);
                    }else if("holland".equals(indexBean.type)) {
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.holland_report), ServerUrls.hollandReportUrl+ user1.userId);
                    }

                }

                break;
            case R.id.tv_test_mini:
                HollandMiniActivity.start(getActivity());
                break;
            default:
                break;
        }
    }
}
