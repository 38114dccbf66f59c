/*
 * Shows the report passed in as the "reportBean" extra, together with the signed-in user's avatar
 * and nickname and today's date. The report's detail entries are joined into one text with blank
 * lines between them. Two buttons leave the screen: one just finishes, the other opens
 * WeilaiTestDetailActivity with the "holland" key and then finishes.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.MiniReportBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;

public class MiniReportActivity extends ZywlActivity implements View.OnClickListener {


    @BindView(R.id.iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_abstract)
    TextView mTvAbstract;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_professional)
    TextView mTvProfessional;
    private ToolbarHelper titleBar;
    /**
     * Read from the launching intent in bindReport; start is the shown way to put it there.
     */
    private MiniReportBean reportBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_mini_report);
        ButterKnife.bind(this);
        setStatusBarColor7(R.color.theme_green_color);
        initTitleBar();
        bindReport();
    }

    private void bindReport() {
        // The value is cast from a Serializable extra under the key that start writes, so launch
        // this screen through start.
        reportBean= (MiniReportBean) getIntent().getSerializableExtra("reportBean");
        UserBean user = UserSession.getInstance(this).getUser();
        ImageLoader.loadHeaderImage(this, user.headUrl, mIvHead);
        mTvName.setText(getString(R.string.evaluation_person, user.nickname));
        // The date shown is when the screen opens, formatted yyyy-MM-dd; it is not taken from the
        // report.
        mTvTime.setText(getString(R.string.evaluation_time, DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")));
        mTvAbstract.setText(getString(R.string.mini_report_title,reportBean.user_free_test_type));
        // If the list is null, the detail view keeps whatever text the layout gives it.
        if(reportBean.user_free_test_txt!=null){
            String detail="";
            // Two newlines go between entries and none after the last one, so ["A","B","C"] gives
            // "A\n\nB\n\nC" and an empty list gives "".
            for (int i =0;i<reportBean.user_free_test_txt.size();i++){
                if(i+1!=reportBean.user_free_test_txt.size()){
                    detail=detail+reportBean.user_free_test_txt.get(i)+"\n\n";
                }else{
                    detail=detail+reportBean.user_free_test_txt.get(i);
                }
            }
            mTvDetail.setText(detail);
        }
        mTvBack.setOnClickListener(this);
        mTvProfessional.setOnClickListener(this);

    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.mini_result));
    }

    /**
     * Status bar coloring applies only on API 21 and later.
     */
    protected void setStatusBarColor7(int status_bar_color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(status_bar_color));
        }
    }

    /**
     * Puts the bean in as a Serializable extra under "reportBean", the key bindReport reads.
     */
    public static void start(Context context, MiniReportBean bean) {
        Intent intent = new Intent(context, MiniReportActivity.class);
        intent.putExtra("reportBean",bean);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * tv_back finishes through the base activity's defaultFinish. tv_professional opens the detail
     * test screen and finishes, so this report is not left underneath it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                defaultFinish();
                break;
            case R.id.tv_professional:
                WeilaiTestDetailActivity.start(this,getString(R.string.holland_professional_x),"holland");
                finish();
                break;
        }
    }
}
