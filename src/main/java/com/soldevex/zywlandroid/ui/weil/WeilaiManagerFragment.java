/*
 * Shows how far classes and students have got in one test category, given by the "type" argument,
 * using two dropdown selectors (class, then student) and two charts. After the view is created it
 * loads the class list and draws a pie with one slice per class. Picking a class loads that
 * class's completed versus uncompleted counts; picking a student loads whether that student has a
 * report and shows a 0 or 100 percent chart. The field level records which dropdown was opened
 * last, and both showDropdown and onItemClick branch on it. The lists classes and students each
 * carry an extra "all" entry at index 0, and every request is tied to the host ZywlActivity's
 * lifecycle subject.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.DeptListAdapter;
import com.soldevex.zywlandroid.adapter.StudentListAdapter;
import com.soldevex.zywlandroid.adapter.TaggedBaseAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.WeilaiClassListBean;
import com.soldevex.zywlandroid.bean.WeilaiClassTestBean;
import com.soldevex.zywlandroid.bean.WeilaiStudentBean;
import com.soldevex.zywlandroid.view.PieChartView;
import com.soldevex.zywlandroid.view.WeilaiPercentPiechart;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class WeilaiManagerFragment extends ZywlFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.tv_class)
    TextView mTvClass;
    @BindView(R.id.rl_class)
    LinearLayout mRlClass;
    @BindView(R.id.tv_student)
    TextView mTvStudent;
    @BindView(R.id.rl_student)
    LinearLayout mRlStudent;
    @BindView(R.id.tv_table_title)
    TextView mTvTableTitle;
    @BindView(R.id.pieChart)
    WeilaiPercentPiechart mPieChart;
    @BindView(R.id.iv_arrow_class)
    ImageView mIvArrowClass;
    @BindView(R.id.iv_arrow_student)
    ImageView mIvArrowStudent;
    Unbinder unbinder;
    @BindView(R.id.divider_class)
    View mDividerClass;
    @BindView(R.id.divider_student)
    View mDividerStudent;
    @BindView(R.id.tv_go_other)
    TextView mTvGoOther;
    @BindView(R.id.piechart_class)
    PieChartView mPiechartClass;
    @BindView(R.id.tv_person_count)
    TextView mTvPersonCount;
    @BindView(R.id.tv_student_tab)
    TextView mTvStudentTab;

    /**
     * Adapter of the dropdown currently built; replaced each time showDropdown runs.
     */
    private TaggedBaseAdapter adapter;
    /**
     * Category sent with every request and used to pick the report page; null if the fragment has
     * no arguments.
     */
    private String type;

    /**
     * Raw response of the class list request; null until it succeeds, which the class row click
     * checks before opening the dropdown.
     */
    private WeilaiClassListBean classListData;

    //班级list
    private ArrayList<WeilaiClassListBean.WeilaiClassBean> classes;
    //当前选中的班级
    private WeilaiClassListBean.WeilaiClassBean selectedClass;

    //学生list
    private ArrayList<WeilaiStudentBean> students;
    //当前选中的学生
    private WeilaiStudentBean selectedStudent;

    //0: 选择班级, 1: 选择学生
    private int level = 0;

    /**
     * Created on first use and kept for later dropdowns; the same instance shows either the class
     * list or the student list.
     */
    private PopupWindow popupWindow;
    /**
     * Starts at 0, so the first showDropdown call creates the popup; it is then set to 1 and later
     * calls reuse the window.
     */
    private double popupWidthScale;

    //饼图颜色
    private int[] chartColors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_weilai_manager, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // Ten slice colours; showClassChart cycles through them by index modulo 10, and the class
        // report uses the first two.
        chartColors = new int[]{0xFF30D700, 0xFF08A27B, 0xFF0672A1, 0xFF1C34AD, 0xFF580EAF, 0xFFCF0272, 0xFFFE7203, 0xFFFFA505, 0xFFFFD700, 0xFF9CEC03};
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRlClass.setOnClickListener(this);
        mRlStudent.setOnClickListener(this);
        mTvGoOther.setOnClickListener(this);

        mTvStudentTab.setTextColor(0xff666666);
        // The student row starts with the colour pair used while no specific class is chosen;
        // onItemClick switches it.
        mTvStudent.setTextColor(0x85108b65);

        if (getArguments() != null) {
            // Read before loadClassList because that request sends the type.
            type = getArguments().getString("type");
        }

        loadClassList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views when the view is torn down; data fields such as classes and
        // selectedClass stay on the fragment.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_class:
                // There is nothing to pick until the class list has loaded and contains at least
                // one class.
                if (classListData == null || classListData.dept_list == null || classListData.dept_list.size() < 1) {
                    return;
                }
                // Must be set before showDropdown, which builds the class adapter only when level
                // is 0.
                level = 0;
                showDropdown(mDividerClass, mTvClass.getText().toString().trim());
                mIvArrowClass.setImageResource(R.drawable.arrow_green_up);
                break;
            case R.id.rl_student:
                // The student row does nothing until a specific class is picked; the "all" entry
                // has an empty org_dept_id, so it is blocked too.
                if (selectedClass == null || TextUtils.isEmpty(selectedClass.org_dept_id)) {
                    return;
                }
                // The student list is fetched again on every tap, and the dropdown opens from the
                // request's success callback.
                loadStudents();
                break;
            case R.id.tv_go_other:
                // After a class selection level is 0 and the button, shown on the overview only
                // for the employment type, opens the good/bad analysis; after a student selection
                // it opens that student's report page for the current type.
                if (level == 0) {
                    GoodBadEvaluationActivity.start(getActivity());
                } else {
                    //查看报告
                    if ("compass".equals(type)) {
                        // The URL is the base report address for the type with the student id
                        // appended.
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.compass_report), ServerUrls.compassReportUrl + selectedStudent.id);
                    } else if ("employment".equals(type)) {
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.employability_report), ServerUrls.employmentReportUrl + selectedStudent.id);
                    } else if ("holland".equals(type)) {
                        WeilaiWebActivity.launch(getActivity(), getString(R.string.holland_report), ServerUrls.hollandReportUrl + selectedStudent.id);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadClassList() {
        Observable<HttpResultZywl<WeilaiClassListBean>> observable = RetrofitClient.getContextApiService(getActivity()).getAllClassTestInfo(type);
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        String cacheKey = "cacheKey";
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<WeilaiClassListBean>>(getActivity()) {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(getActivity(), message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<WeilaiClassListBean> result) {
                // classes ends up as the "all" entry followed by dept_list, so classes index i+1
                // is dept_list index i; the class dropdown and onItemClick use this shifted list.
                classListData = result.result;

                classes = new ArrayList<>();
                //添加一个全部
                WeilaiClassListBean.WeilaiClassBean all = new WeilaiClassListBean.WeilaiClassBean();
                all.dept_name = getString(R.string.all);
                all.org_dept_id = "";
                classes.add(0, all);

                classes.addAll(classListData.dept_list);
                // The first screen, and any later return to "all", shows the per-class pie.
                showClassChart();
            }
        }, cacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * 班级饼图
     */
    private void showClassChart() {
        mTvTableTitle.setText(R.string.all_class_piechart_title);
        mPieChart.setVisibility(View.GONE);

        // Only the employment category offers the analysis button on the overview; other types
        // hide it.
        if ("employment".equals(type)) {
            mTvGoOther.setVisibility(View.VISIBLE);
            mTvGoOther.setText(R.string.employ_good_bad_analysis);
            mTvGoOther.setBackgroundResource(R.drawable.round_green1ab1__press_selector);
        } else {
            mTvGoOther.setVisibility(View.GONE);
        }

        mPiechartClass.setVisibility(View.VISIBLE);

        List<PieChartView.PieSlice> dataList = new ArrayList<>();
        for (int i = 0; i < classListData.dept_list.size(); i++) {
            // Each class becomes one slice sized by its num parsed as an integer; with 12 classes
            // the eleventh and twelfth reuse colours 0 and 1 because of the modulo.
            dataList.add(new PieChartView.PieSlice(Integer.valueOf(classListData.dept_list.get(i).num), chartColors[i % chartColors.length], classListData.dept_list.get(i).dept_name));
        }
        mPiechartClass.setData(dataList);
    }

    /**
     * 班级学生
     */
    private void loadStudents() {
        // Uses the selected class's org_dept_id, which the click handler has checked is not empty.
        final Observable<HttpResultZywl<ArrayList<WeilaiStudentBean>>> observable = RetrofitClient.getContextApiService(getActivity()).getStudentList(selectedClass.org_dept_id);
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        String cacheKey = "cacheKey";
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<ArrayList<WeilaiStudentBean>>>(getActivity()) {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(getActivity(), message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<ArrayList<WeilaiStudentBean>> result) {
                students = result.result;
                // A null list leaves level unchanged and opens no dropdown.
                if (students != null) {
                    WeilaiStudentBean all = new WeilaiStudentBean();
                    all.nickname = getString(R.string.all);
                    // The "all" entry goes in front, so dropdown position 0 means the whole class
                    // and position n maps to students.get(n) directly.
                    students.add(0, all);

                    // Set before showDropdown so it builds the student adapter, and kept so
                    // onItemClick treats the next pick as a student.
                    level = 1;
                    showDropdown(mDividerStudent, mTvStudent.getText().toString().trim());
                    mIvArrowStudent.setImageResource(R.drawable.arrow_green_up);
                }
            }
        }, cacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

    }

    /**
     * Puts a fresh grid into the shared popup and fills it from classes or students according to
     * level. It passes the header's current text to the adapter as its tag, then shows the popup
     * under the given divider if it is not already showing.
     */
    private void showDropdown(View view, String currentTag) {
        GridView gridView = (GridView) View.inflate(getActivity(), R.layout.gridview_selecte, null);
        gridView.setOnItemClickListener(this);

        // True only before the first call; afterwards popupWidthScale is 1 and the same window is
        // reused.
        if (popupWindow == null || popupWidthScale != 1f) {
            popupWindow = createPopupWindow(0);
        }
        popupWindow.setContentView(gridView);

        if (level == 0) {
            adapter = new DeptListAdapter(getActivity(), classes);
        } else {
            adapter = new StudentListAdapter(getActivity(), students);
        }

        adapter.setTag(currentTag);
        gridView.setAdapter(adapter);

        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
        popupWidthScale = 1;
    }

    /**
     * Style 1 makes a full-screen popup; any other value, as used here, gives full width and
     * content height. The popup is focusable, has a translucent background and closes on a touch
     * outside it.
     */
    private PopupWindow createPopupWindow(int animtaionStyle) {
        final PopupWindow popupWindow;
        if (1 == animtaionStyle) {
            popupWindow = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popupWindow = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        popupWindow.setOutsideTouchable(true);
        // Whichever dropdown was open, dismissing turns both arrows back down, undoing the up
        // arrow set when it opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrowClass.setImageResource(R.drawable.arrow_green_down);
                mIvArrowStudent.setImageResource(R.drawable.arrow_green_down);
            }
        });
        return popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // level tells which dropdown the tap came from.
        if (level == 0) {
            // Position 0 is the "all" class entry.
            selectedClass = classes.get(position);

            mTvClass.setText(selectedClass.dept_name);
            // A new class invalidates any chosen student, so the student row goes back to "all".
            mTvStudent.setText(R.string.all);
            selectedStudent = null;

            //如果选择全部班级，则显示班级饼图，否则显示该班级的完成情况
            if (getString(R.string.all).equals(selectedClass.dept_name)) {
                showClassChart();

                mTvStudentTab.setTextColor(0xff666666);
                mTvStudent.setTextColor(0x85108b65);
            } else {
                mTvStudentTab.setTextColor(0xff333333);
                mTvStudent.setTextColor(0xff108b65);

                loadClassReport();
            }

        } else {
            // Position 0 is the "all" entry, so the selection becomes null and the class report is
            // shown instead.
            selectedStudent = position == 0 ? null : students.get(position);
            mTvStudent.setText(students.get(position).nickname);

            //如果选择全部学生，则显示该班级的完成情况
            if (selectedStudent == null) {
                loadClassReport();
            } else {
                loadStudentReport();
            }
        }
        // Dismissing also resets the arrows through the listener set in createPopupWindow.
        popupWindow.dismiss();
    }

    /**
     * 班级完成情况
     */
    private void loadClassReport() {
        // Reads the type and the selected class's id, so it runs only after a specific class has
        // been chosen.
        Observable<HttpResultZywl<WeilaiClassTestBean>> observable = RetrofitClient.getContextApiService(getActivity()).getClassTestInfo(type, selectedClass.org_dept_id);
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        String cacheKey = "cacheKey";
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<WeilaiClassTestBean>>(getActivity()) {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(getActivity(), message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<WeilaiClassTestBean> result) {
                if (result != null && result.result != null) {
                    mTvTableTitle.setText(getString(R.string.class_piechart_title, selectedClass.dept_name));
                    mPieChart.setVisibility(View.GONE);

                    mTvGoOther.setVisibility(View.GONE);
                    mPiechartClass.setVisibility(View.VISIBLE);

                    List<PieChartView.PieSlice> dataList = new ArrayList<>();
                    dataList.add(new PieChartView.PieSlice(Integer.valueOf(result.result.finish_num), chartColors[0], getString(R.string.completed)));
                    // Uncompleted is total minus finish_num; for total "40" and finish_num "25"
                    // the slices are 25 and 15.
                    dataList.add(new PieChartView.PieSlice(Integer.valueOf(result.result.total) - Integer.valueOf(result.result.finish_num), chartColors[1], getString(R.string.uncomplet)));

                    mPiechartClass.setData(dataList);
                }
            }
        }, cacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

    }

    /**
     * 学生完成情况，是否有报告
     */
    private void loadStudentReport() {
        // Called only when selectedStudent is a real student, not the "all" entry.
        Observable<HttpResultZywl<Boolean>> observable = RetrofitClient.getContextApiService(getActivity()).getPersonTestInfo(type, selectedStudent.id);
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        String cacheKey = "cacheKey";
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<Boolean>>(getActivity()) {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(getActivity(), message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<Boolean> result) {
                // Switches from the class pie to the single percent chart for this student.
                mTvTableTitle.setText(getString(R.string.class_piechart_title, selectedStudent.nickname));
                mPiechartClass.setVisibility(View.GONE);
                mPieChart.setVisibility(View.VISIBLE);

                // True means the student has a report: the chart reads 100 and the button leads to
                // the report; false shows 0 and hides the button.
                if (result.result) {
                    mPieChart.setPercent(100);
                    mTvGoOther.setVisibility(View.VISIBLE);
                    mTvGoOther.setText(R.string.watch_evaluation_report);
                    mTvGoOther.setBackgroundResource(R.drawable.round_yellow9a_press_selector);
                } else {
                    mTvGoOther.setVisibility(View.GONE);
                    mPieChart.setPercent(0);
                }
            }
        }, cacheKey, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }
}
