/*
 * Shows a course's chapter tree as a flat list, loads it from getChapterList for the productId
 * argument, and forwards courseware taps to the host CourseDetailActivity. chapterNodes is the one
 * list shared with ChapterAdapter. buildNodes fills it on the first load, syncStudyStatus later
 * copies study marks into it by position, and getNextCourseWare walks it to move the selection.
 * onCreateView binds the views and reads productId before onViewCreated builds the adapter and
 * starts loading. The host must extend ZywlActivity and implement
 * CustomRecyclerView.RefreshTouchListener, because both casts are made on it.
 */
package com.soldevex.zywlandroid.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.tree.ChapterAdapter;
import com.soldevex.zywlandroid.adapter.tree.TreeNode;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;
import com.soldevex.zywlandroid.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CourseDetailChapterFragment extends ZywlFragment implements ChapterAdapter.ChapterClickListener {

    @BindView(R.id.recyclerview)
    CustomRecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    private Unbinder unbinder;

    /**
     * Flattened tree in display order: each chapter, then each of its sections followed by that
     * section's coursewares, then the chapter's own coursewares. The adapter is built on this same
     * list instance.
     */
    protected List<TreeNode> chapterNodes = new ArrayList<>();
    private ChapterAdapter chapterAdapter;
    /**
     * Set only in onAttach when the host is a CourseDetailActivity; while null, taps and
     * study-mark refreshes do nothing.
     */
    private CourseDetailActivity activity;

    /**
     * Stays null when the fragment has no arguments, and is then passed as is to both chapter
     * requests.
     */
    private String productId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_detail_chapter, container, false);
        // Binding must come first because setupRecyclerView and loadChapters use both bound views;
        // onDestroyView releases this unbinder.
        unbinder = ButterKnife.bind(this, root);
        if (getArguments() != null) {
            productId = getArguments().getString("productId");
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        loadChapters();
    }

    private void setupRecyclerView() {
        // The cast throws ClassCastException unless the host activity implements
        // RefreshTouchListener.
        mRecyclerview.setRefreshTouchListener((CustomRecyclerView.RefreshTouchListener) getActivity());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds chapterNodes itself, so later in-place changes to that list show up
        // after a notify.
        chapterAdapter = new ChapterAdapter(mRecyclerview, getActivity(), chapterNodes,
                1, R.drawable.arrow_grey_stroke_up_ic, R.drawable.arrow_grey_stroke_down_ic);
        chapterAdapter.setChapterClickListener(this);
        mRecyclerview.setAdapter(chapterAdapter);
    }

    /**
     * 刷新列表学习状态
     */
    public void refreshStudyStatus() {
        // Both checks make this a no-op before onAttach or before the adapter exists; the study
        // mark is shown only while the host reports the course as added.
        if (activity != null && chapterAdapter != null) {
            chapterAdapter.setShowStudyMark(activity.isCourseAdded());
        }
    }

    private void loadChapters() {
        // With no host activity nothing is requested and the loading view is left as it was.
        if (getActivity() != null) {
            mLoadinglayout.showLoading();
            Observable<HttpResultZywl<ArrayList<ChapterFirstBean>>> observable = RetrofitClient
                    .getApiService().getChapterList(productId);
            // The cast requires the host to be a ZywlActivity; its lifecycle subject is passed to
            // RequestHelper with the DESTROY event.
            rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject
                    = ((ZywlActivity) getActivity()).lifecycleSubject;
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<List<ChapterFirstBean>>>(getActivity()) {
                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                    mLoadinglayout.showError();
                    // On failure the error view gets a retry listener that switches back to
                    // content and calls loadChapters again, which shows the loading view anew.
                    mLoadinglayout.setErrorUpdataListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked because unbind may have nulled the layout before the tap
                            // arrives.
                            if (mLoadinglayout != null) {
                                mLoadinglayout.showContent();
                            }
                            loadChapters();
                        }
                    });
                }

                @Override
                protected void onSuccess(HttpResultZywl<List<ChapterFirstBean>> resultZywl) {
                    // buildNodes appends to chapterNodes, so the list is cleared before each
                    // successful load rebuilds it.
                    chapterNodes.clear();
                    buildNodes(resultZywl.result);
                    mLoadinglayout.showContent();
                    // The adapter gets the same, now refilled, list instance it already holds.
                    chapterAdapter.setData(chapterNodes, 1);
                }
            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshChapters() {
        // Refetches the chapters without any loading view and keeps the existing tree, only
        // updating study marks. Failures are only logged, and a separate cache key from the first
        // load is used.
        if (getActivity() != null)
            if (!isDetached()) {
                Observable<HttpResultZywl<ArrayList<ChapterFirstBean>>> observable = RetrofitClient
                        .getApiService().getChapterList(productId);
                rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject
                        = ((ZywlActivity) getActivity()).lifecycleSubject;
                RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<List<ChapterFirstBean>>>(getActivity()) {
                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        LogUtils.logError("CourseDetailCF", errorCode + ":" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<List<ChapterFirstBean>> resultZywl) {
                        // notifyDataSetChanged runs only when at least one mark was copied.
                        boolean notify = syncStudyStatus(resultZywl.result);
                        if (notify) {
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }
                }, "refreshCacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
            }
    }

    /**
     * 同步课程观看状态
     */
    private boolean syncStudyStatus(List<ChapterFirstBean> data) {
        // Rebuilds the fresh data into freshNodes in the same order buildNodes uses, then compares
        // it with chapterNodes position by position.
        boolean notify = false;
        if (data != null) {
            List<TreeNode> freshNodes = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ChapterFirstBean chapterBean = data.get(i);
                TreeNode firstNode = new TreeNode(chapterBean.id, "-1", chapterBean.chapterName);
                freshNodes.add(firstNode);
                if (chapterBean.sections != null && chapterBean.sections.size() > 0) {
                    for (int j = 0; j < chapterBean.sections.size(); j++) {
                        ChapterFirstBean.ChapterSecondBean sectionBean = chapterBean.sections.get(j);
                        TreeNode secondTreeNode = new TreeNode(sectionBean.id, chapterBean.id, sectionBean.chapterName);
                        freshNodes.add(secondTreeNode);
                        if (sectionBean.courseWares != null && sectionBean.courseWares.size() >= 1) {
                            for (int k = 0; k < sectionBean.courseWares.size(); k++) {
                                ChapterFirstBean.ChapterThirdBean courseWare = sectionBean.courseWares.get(k);
                                courseWare.chapterId = chapterBean.id;
                                courseWare.sectionId = sectionBean.id;
                                TreeNode thirdNode = new TreeNode(courseWare.id, sectionBean.id, courseWare.cwName, courseWare);
                                freshNodes.add(thirdNode);
                            }
                        }
                    }
                }
                if (chapterBean.courseWares != null && chapterBean.courseWares.size() > 0) {
                    for (int k = 0; k < chapterBean.courseWares.size(); k++) {
                        ChapterFirstBean.ChapterThirdBean courseWare = chapterBean.courseWares.get(k);
                        courseWare.chapterId = chapterBean.id;
                        courseWare.sectionId = "";
                        TreeNode thirdNode = new TreeNode(courseWare.id, chapterBean.id, courseWare.cwName, courseWare);
                        freshNodes.add(thirdNode);
                    }
                }
            }
            // Matched by index m, not by id: a mark is copied only when chapterNodes has a
            // courseware at the same position. Only true values are copied, so this never turns a
            // studied mark back off. Example: fresh [C, w1 studied, w2] against old [C, w1, w2]
            // sets the old w1 to studied and returns true; with nothing studied it returns false.
            if (chapterNodes != null && freshNodes != null) {
                for (int m = 0; m < freshNodes.size(); m++) {
                    if (freshNodes.get(m).tag instanceof ChapterFirstBean.ChapterThirdBean) {
                        ChapterFirstBean.ChapterThirdBean courseWareBean = (ChapterFirstBean.ChapterThirdBean) freshNodes.get(m).tag;
                        if (courseWareBean.isStudy) {
                            if (chapterNodes.size() > m && chapterNodes.get(m).tag instanceof ChapterFirstBean.ChapterThirdBean) {
                                LogUtils.logError("CourseDetailCF", courseWareBean.id + "-------" + ((ChapterFirstBean.ChapterThirdBean) chapterNodes.get(m).tag).id);
                                ((ChapterFirstBean.ChapterThirdBean) chapterNodes.get(m).tag).isStudy = courseWareBean.isStudy;
                                notify = true;
                            }
                        }
                    }
                }
            }
        }
        return notify;
    }

    /**
     * Appends to chapterNodes without clearing it, so the caller clears first. Chapters get parent
     * "-1", sections get their chapter's id, and section coursewares get their section's id, with
     * chapterId and sectionId stamped on the bean. Example: chapter C with section S holding w1
     * and a chapter-level w2 yields C, S, w1, w2.
     */
    private void buildNodes(List<ChapterFirstBean> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                ChapterFirstBean chapterBean = data.get(i);
                TreeNode firstNode = new TreeNode(chapterBean.id, "-1", chapterBean.chapterName);
                chapterNodes.add(firstNode);
                if (chapterBean.sections != null && chapterBean.sections.size() > 0) {
                    for (int j = 0; j < chapterBean.sections.size(); j++) {
                        ChapterFirstBean.ChapterSecondBean sectionBean = chapterBean.sections.get(j);
                        TreeNode secondTreeNode = new TreeNode(sectionBean.id, chapterBean.id, sectionBean.chapterName);
                        chapterNodes.add(secondTreeNode);
                        if (sectionBean.courseWares != null && sectionBean.courseWares.size() >= 1) {
                            for (int k = 0; k < sectionBean.courseWares.size(); k++) {
                                ChapterFirstBean.ChapterThirdBean courseWare = sectionBean.courseWares.get(k);
                                courseWare.chapterId = chapterBean.id;
                                courseWare.sectionId = sectionBean.id;
                                TreeNode thirdNode = new TreeNode(courseWare.id, sectionBean.id, courseWare.cwName, courseWare);
                                chapterNodes.add(thirdNode);
                            }
                        }
                    }
                }
                // Chapter-level coursewares come after all of the chapter's sections and carry an
                // empty sectionId, with the chapter as parent.
                if (chapterBean.courseWares != null && chapterBean.courseWares.size() > 0) {
                    for (int k = 0; k < chapterBean.courseWares.size(); k++) {
                        ChapterFirstBean.ChapterThirdBean courseWare = chapterBean.courseWares.get(k);
                        courseWare.chapterId = chapterBean.id;
                        courseWare.sectionId = "";
                        TreeNode thirdNode = new TreeNode(courseWare.id, chapterBean.id, courseWare.cwName, courseWare);
                        chapterNodes.add(thirdNode);
                    }
                }
            }
        }
    }

    /**
     * 取下一个课件，找到时设为选中并刷新目录列表
     */
    public ChapterFirstBean.ChapterThirdBean getNextCourseWare() {
        // The current selection comes from the adapter; a null selection or one with an empty id
        // returns null and changes nothing.
        ChapterFirstBean.ChapterThirdBean currentWare = chapterAdapter.getSelectedChapter();
        ChapterFirstBean.ChapterThirdBean nextWare = null;
        if (chapterNodes != null && chapterNodes.size() >= 1
                && currentWare != null && !TextUtils.isEmpty(currentWare.id)) {
            boolean currentFound = false;
            // Only courseware nodes are considered, in display order, so the walk crosses chapter
            // boundaries. Example: [C1, w1, w2, C2, w3] with w2 selected selects and returns w3.
            // If the selected courseware is the last one, the loop ends and null is returned with
            // the selection unchanged.
            for (int i = 0; i < chapterNodes.size(); i++) {
                if (chapterNodes.get(i).tag instanceof ChapterFirstBean.ChapterThirdBean) {
                    ChapterFirstBean.ChapterThirdBean courseWare = (ChapterFirstBean.ChapterThirdBean) chapterNodes.get(i).tag;
                    if (currentFound) {
                        nextWare = courseWare;
                        //找到下一个课，设置选中效果，主动结束循环
                        if (chapterAdapter != null) {
                            chapterAdapter.setSelectedChapter(nextWare);
                            chapterAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    //找到了当前选中的课，继续找下一个
                    if (courseWare.id.equals(currentWare.id)) {
                        currentFound = true;
                    }
                }
            }
        }
        return nextWare;
    }

    @Override
    public void onAttach(Context context) {//在fragment与activity绑定时执行
        super.onAttach(context);
        // Only a CourseDetailActivity host gives activity a value.
        if (context instanceof CourseDetailActivity) {
            activity = (CourseDetailActivity) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerview and mLoadinglayout through the binding made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onChapterClick(ChapterFirstBean.ChapterThirdBean courseWare) {
        // Playback is delegated to the host; a tap is ignored when no CourseDetailActivity is
        // attached.
        if (activity != null) {
            activity.playChapter(courseWare);
        }
    }
}
