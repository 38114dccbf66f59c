/*
 * Shows a course detail screen with a video player on top, three tab pages below it and a bottom
 * button that either sends the user to log in or opens a popup for asking a question or replying.
 * onCreate binds the views, builds the tabs and the player, then loads the course detail over the
 * network. The result of that load sets the cover image and picks the starting tab. While the
 * player is playing, a background thread posts one message a second to progressHandler on the main
 * thread, which counts learned seconds and, once a chapter is set, sends progress through
 * reportProgress every 30 ticks; completion also sends a report. Resume, focus and configuration
 * changes call updateOrientation, which switches the player between a fixed-height portrait box
 * and a full-screen landscape view.
 */
package com.soldevex.zywlandroid.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.utils.VcPlayerLog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;
import com.soldevex.zywlandroid.bean.CommentInfobean;
import com.soldevex.zywlandroid.bean.CourseDetailBean;
import com.soldevex.zywlandroid.request.AskQuestionReq;
import com.soldevex.zywlandroid.request.CourseProgressReq;
import com.soldevex.zywlandroid.request.ReplyCommentReq;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.utils.InputMethodUtils;
import com.soldevex.zywlandroid.utils.ScreenStateMonitor;
import com.soldevex.zywlandroid.utils.keyboard.util.KeyboardUtil;
import com.soldevex.zywlandroid.utils.keyboard.widget.KPSwitchPanelLinearLayout;
import com.soldevex.zywlandroid.view.CustomRecyclerView;
import com.soldevex.zywlandroid.view.StickyNavLayout;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicatorHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Acts as the click listener for the bottom detail button and shares the playing flag,
 * playGeneration and the learning counters between the main thread and the counting threads.
 */
public class CourseDetailCCActivity extends ZywlActivity implements View.OnClickListener,
        CustomRecyclerView.OnStateChangeListener {

    /**
     * Loaded from a string array resource in setupTabs; its length is the navigator's title count,
     * which is 0 while it is still null.
     */
    private String[] tabTitles;
    private int defaultTab = 2;
    /**
     * Index of the selected pager page, updated in onPageSelected; when a user is logged in,
     * updateDetailBtn shows the question button only while this is 2.
     */
    private int currentTab = 0;
    /**
     * True while the layout is in landscape full screen and false after each portrait pass of
     * updateOrientation.
     */
    private boolean fullScreen;
    //按钮模式 0 开始学习，1 提问
    private int detailBtnMode;

    @BindView(R.id.mIndicatorCourse)
    MagicIndicator mIndicatorCourse;
    @BindView(R.id.mVpCourse)
    ViewPager mVpCourse;
    @BindView(R.id.tv_detail_btn)
    TextView mTvDetailBtn;
    @BindView(R.id.mLlDetail)
    StickyNavLayout mLlDetail;
    @BindView(R.id.mPanelRoot)
    KPSwitchPanelLinearLayout mPanelRoot;

    /**
     * Holds the most recently built comment popup; onPause and the keyboard-hidden callback
     * dismiss it when it exists.
     */
    private PopupWindow commentPopup;
    private TextView cleanContentView;
    /**
     * replyComment and the reply hint in showCommentPopup read fields from this without a null
     * check, so it must be set before either runs.
     */
    private CommentInfobean commentInfo;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Stays null until loadCourseDetail succeeds; setupTabs runs before that request returns, so
     * every fragment gets isAdd as false when it is built.
     */
    private CourseDetailBean courseDetail;
    private ScreenStateMonitor orientationHelper;
    /**
     * Refers to the third pager page, built from the issue URL, which is the page refreshed after
     * a question or reply succeeds; it is not the first introduction page.
     */
    private CourseDetailIntroduceFragment introduceFragment;
    private String courseId;
    private boolean backPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used by setupTabs and setupPlayer, so ButterKnife.bind must run
        // before either of them.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_course_detail_cc);

        ButterKnife.bind(this);
        setStatusBarColor3(R.color.black);

        // Must be assigned before setupTabs, which builds the fragment URLs and arguments from it,
        // and before loadCourseDetail, which requests this id.
        courseId = "ff8080815ae4cd67015b4293d0b7779b";
        setupTabs();
        setupPlayer();

        // Registered here and unregistered in onDestroy; both of its callbacks are empty.
        orientationHelper = new ScreenStateMonitor(this);
        orientationHelper.setListener(new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
            }
        });
        orientationHelper.register();
        loadCourseDetail();

        // The keyboard helper is attached to the panel root so that it reports keyboard show and
        // hide changes back to this activity.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean showing) {
                //键盘收起时关闭评论弹窗
                if (!showing) {
                    if (commentPopup != null) {
                        commentPopup.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Set to null in onDestroy, which is why the lifecycle and orientation methods check it before
     * use.
     */
    @BindView(R.id.mVideoView)
    AliyunVodPlayerView mVideoView;

    private void setupPlayer() {
        // Playback is cached in a directory under external storage before the theme and listeners
        // are set.
        String cachedFileDir =
                Environment.getExternalStorageDirectory().
                        getAbsolutePath() + "/test_save_cache";
        mVideoView.setPlayingCache(true, cachedFileDir, 60 * 60, 300L);
        //设置主题
        mVideoView.setTheme(AliyunVodPlayerView.Theme.White);


        // Playback starts as soon as the player reports it is prepared, with no user action
        // needed.
        mVideoView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();
            }
        });

        // Resets both counters when a video draws its first frame, so learned time starts from
        // zero and the next report comes after a full 30-tick window.
        mVideoView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                LogUtils.logDebug("CourseDetail-OnFirstFrameStart","OnFirstFrameStart");
                learnSeconds = 0;
                tickCount = 0;
            }
        });

        mVideoView.setOnStateChangeListener(new ControlView.OnStateChangeListener() {

            @Override
            public void onStateChange(ControlView.PlayState newState) {
                if (newState == ControlView.PlayState.Playing) {
                    playing = true;
                    // Every switch into Playing starts one more counting thread. The thread runs
                    // until playing is set to false by the NotPlaying, stop, completion or onStop
                    // paths, or until a newer counting thread starts.
                    new Thread(new PlayProgressTask()).start();
                    LogUtils.logDebug("CourseDetail-onStateChange","start");
                } else if (newState == ControlView.PlayState.NotPlaying) {
                    LogUtils.logDebug("CourseDetail-onStateChange","stop");
                    playing = false;
                }
            }
        });

        mVideoView.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int i, int il) {
                LogUtils.logDebug("CourseDetail-InfoListener","i:"+i+"il:"+il);
            }
        });

        // 播放器停止监听
        mVideoView.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                LogUtils.logDebug("CourseDetail-OnStoppedListner","stop");
                // A stop from the player also ends counting, in the same way as the NotPlaying
                // state does.
                playing = false;
            }
        });

        // 自动播放监听
        mVideoView.setOnAutoPlayListener(new IAliyunVodPlayer.OnAutoPlayListener() {
            @Override
            public void onAutoPlayStarted() {
                LogUtils.logDebug("CourseDetail-OnAutoPlay","OnAutoPlay");
            }
        });

        // 重播监听
        mVideoView.setOnRePlayListener(new IAliyunVodPlayer.OnRePlayListener() {
            @Override
            public void onReplaySuccess() {
                LogUtils.logDebug("CourseDetail-onReplaySuccess","onReplaySuccess");
            }
        });

        // 播放结束监听
        mVideoView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // progressReq is only created by reportProgress, so completion sends nothing
                // unless a report was already made here; when it does send, it reuses the last
                // TOTAL_TIME and MAX_TIME_POINT.
                LogUtils.logDebug("CourseDetail-OnCompletion","OnCompletion");
                playing = false;
                if (chapter != null && progressReq != null) {
                    reportProgress(chapter, chapter.cwType, progressReq.TOTAL_TIME, progressReq.MAX_TIME_POINT);
                }
            }
        });

        mVideoView.enableNativeLog();
    }

    @Override
    public void onBackPressed() {
        // Records that the user pressed back before the default handling runs.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // On resume the player continues and, if it is already playing, a new counting thread
        // starts; building that task raises playGeneration, so any older counting thread exits.
        super.onResume();
        updateOrientation();
        if (mVideoView != null) {
            mVideoView.resume();
            if (mVideoView.isPlaying()) {
                playing = true;
                new Thread(new PlayProgressTask()).start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentPopup != null) {
            commentPopup.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the player and clearing playing means no ticks are counted while the activity
        // is not visible.
        if (mVideoView != null) {
            mVideoView.stop();
            playing = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed and set to null so later callbacks that check for null skip it;
        // the input method leak cleanup and the monitor unregister follow.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
        InputMethodUtils.clearInputMethodLeak(this);
        orientationHelper.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets each key first; when it returns false, this method returns false at once
        // and the activity's default key handling is skipped for that event.
        if (mVideoView != null && !mVideoView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus changes rerun the orientation layout, in the same way configuration changes
        // do below.
        super.onWindowFocusChanged(hasFocus);
        VcPlayerLog.d("lfj1030", "onWindowFocusChanged = " + hasFocus);
        updateOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    /****
     * 横竖屏切换处理：
     * 针对部分设备的适配
     * **/
    private void updateOrientation() {
        // Nothing is laid out after onDestroy has cleared the player.
        if (mVideoView == null) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        final int ori = configuration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (!Build.DEVICE.equalsIgnoreCase("mx5")
                    && !Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                    && !Build.DEVICE.equalsIgnoreCase("Z00A_1")
                    && !Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                    && Build.DEVICE.equalsIgnoreCase("V4")
                    && !Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {
            }
            // In portrait the full-screen window flag is removed and the player's system UI flags
            // are reset to 0, which undoes the immersive landscape state.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            mVideoView.setSystemUiVisibility(0);

            LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
            // The portrait player box is 211dp tall and as wide as its parent; the fields of the
            // existing layout params are changed in place.
            bgParams.height = UIUtil.dip2px(this, 211);
            bgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullScreen = false;
            // Refreshing the button here brings back the visibility that the landscape branch set
            // to GONE.
            updateDetailBtn();
            // Every device gets a top margin equal to the action bar height, except a device
            // reporting V4 together with manufacturer Meitu.
            if (Build.DEVICE.equalsIgnoreCase("V4")
                    && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {
            } else {
                bgParams.topMargin = (getSupportActionBar().getHeight());
            }

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // On the four listed device names, landscape only hides the action bar and sets no
            // full-screen or immersive flags.
            if (Build.DEVICE.equalsIgnoreCase("mx5")
                    || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                    || Build.DEVICE.equalsIgnoreCase("Z00A_1")
                    || Build.DEVICE.equalsIgnoreCase("hwH60-L02")) {
                getSupportActionBar().hide(); //隐藏ActionBar
            } else {
                // A V4 device from Meitu gets no window or system UI changes at all; every other
                // device gets full screen with hidden navigation in sticky immersive mode.
                if (Build.DEVICE.equalsIgnoreCase("V4")
                        && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {
                } else {
                    getSupportActionBar().hide();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mVideoView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
            // In landscape the player fills its parent in both directions.
            LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
            bgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fullScreen = true;

            // The bottom button is hidden, and the sticky layout is scrolled back to its top so
            // that the player stays in view.
            mTvDetailBtn.setVisibility(View.GONE);
            mLlDetail.scrollTo(0, 0);

            // The top margin is cleared for every device except the V4 and Meitu combination,
            // which keeps its earlier margin.
            if (Build.DEVICE.equalsIgnoreCase("V4")
                    && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {
            } else {
                bgParams.topMargin = 0;
            }
        }
    }

    /**
     * The order in which pages are added fixes the tab indexes: 0 is the course introduction web
     * page, 1 is the chapter list and 2 is the issue web page.
     */
    private void setupTabs() {
        mTvDetailBtn.setOnClickListener(this);
        tabTitles = getResources().getStringArray(R.array.course_detail_tap);
        TabViewPager.PagerAdapter pagerAdapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());
        // Runs before any page is selected, so the button first reflects login state with
        // currentTab at 0.
        updateDetailBtn();

        // This local variable shadows the field; the first page is not kept, and only the third
        // page is stored in the field below.
        CourseDetailIntroduceFragment introduceFragment = new CourseDetailIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", ServerUrls.courseInfoUrl+courseId);
        bundle.putString("productId", courseId);
        bundle.putBoolean("isAdd", courseDetail == null ? false : courseDetail.isAdd);
        introduceFragment.setArguments(bundle);
        pagerAdapter.addFragment(introduceFragment);

        CourseDetailChapterFragment chapterFragment = new CourseDetailChapterFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("productId", courseId);
        bundle1.putBoolean("isAdd", courseDetail == null ?false : courseDetail.isAdd);
        chapterFragment.setArguments(bundle1);
        pagerAdapter.addFragment(chapterFragment);

        // Stored in the field so that askQuestion and replyComment can refresh this page after
        // they succeed.
        this.introduceFragment = new CourseDetailIntroduceFragment();
        Bundle bundleIssue = new Bundle();
        bundleIssue.putString("webUrl", ServerUrls.courseIssueUrl+courseId);
        bundleIssue.putBoolean("isAdd", courseDetail == null ? false : courseDetail.isAdd);
        this.introduceFragment.setArguments(bundleIssue);
        pagerAdapter.addFragment(this.introduceFragment);


        mVpCourse.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // Builds one title view per tab title; each title wraps a color-changing text view inside
        // a badge container and moves the pager to its own index when tapped.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_33));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpCourse.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(5);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        };
        // The adapter is set before the navigator is attached to the indicator, and the title
        // container is read after that attachment.
        commonNavigator.setAdapter(navigatorAdapter);
        mIndicatorCourse.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(2);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 10));
        // Binding lets pager scrolling drive the indicator position.
        MagicIndicatorHelper.bind(mIndicatorCourse, mVpCourse);

        mVpCourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change updates currentTab and then the button, so the question button
                // appears or hides as the user moves to or from tab 2.
                currentTab = position;
                updateDetailBtn();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager height is the screen height minus 100dp; for example, if 100dp maps to 300px,
        // a 1920px tall screen gives a 1620px pager.
        mVpCourse.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (UIUtil.getScreenHeight(this) - UIUtil.dip2px(this, 100))));
    }

    /**
     * A logged-out user always sees the start-course button in mode 0 on every tab. A logged-in
     * user sees the question button in mode 1 only on tab 2; on other tabs it is hidden and
     * detailBtnMode keeps its previous value.
     */
    private void updateDetailBtn() {
        if (UserSession.getInstance(this).isLoggedIn()) {
            if (currentTab == 2) {
                mTvDetailBtn.setVisibility(View.VISIBLE);
                mTvDetailBtn.setText(R.string.question);
                detailBtnMode = 1;
            } else {
                mTvDetailBtn.setVisibility(View.GONE);
            }
        } else {
            mTvDetailBtn.setVisibility(View.VISIBLE);
            mTvDetailBtn.setText(R.string.start_course);
            detailBtnMode = 0;
        }
    }

    @Override

    protected void onSaveInstanceState(Bundle outState) {
        // The saved value is seekPosition, which only onRestoreInstanceState assigns; the player's
        // current position is written to the log and not to the bundle.
        super.onSaveInstanceState(outState);
        LogUtils.logDebug("CourseDetailA", "onSaveInstanceState Position="
                + mVideoView.getCurrentPosition());
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }




    /**
     * Starts at 0; getInt also returns 0 when the key is absent from the restored bundle.
     */
    private int seekPosition = 0;

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        seekPosition = outState.getInt("SEEK_POSITION_KEY");
        LogUtils.logDebug("CourseDetailA", "onRestoreInstanceState Position="
                + seekPosition);

    }


    /**
     * Window.setStatusBarColor exists from API 21, so on older versions the status bar color is
     * left as it is.
     */
    protected void setStatusBarColor3(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    public void onClick(View v) {
        // In mode 1 the button opens the popup as type 2, a question; in mode 0 a logged-out user
        // is sent to login with request code 99.
        switch (v.getId()) {
            case R.id.tv_detail_btn:
                if (detailBtnMode == 1) {
                    showCommentPopup(2);
                } else {
                    if (UserSession.getInstance(this).isLoggedIn()) {

                    } else {
                        LoginActivity.startForResult(this, 99);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result for request code 99 refreshes the button, which then
        // switches from start-course to the logged-in layout.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    updateDetailBtn();
                    break;
            }
        }
    }

    private void loadCourseDetail() {
        // The subscription is tied to the DESTROY lifecycle event through lifecycleSubject; on
        // failure the server message is shown as a long toast.
        Observable<HttpResultZywl<CourseDetailBean>> observable = RetrofitClient.getApiService().getCourseDetail(courseId, null);


        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<CourseDetailBean>>(this) {
                    @Override
                    protected void onFailure(int code, String message) {
                        Toast.makeText(CourseDetailCCActivity.this,
                                message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<CourseDetailBean> response) {
                        // The result is always stored, but the cover and tab are only set when the
                        // result has a non-empty picture URL.
                        courseDetail = response.result;
                        if (response.result != null && !TextUtils.isEmpty(response.result.picUrl)) {
                            mVideoView.setCoverUri(response.result.picUrl);
                            // Users with isAdd set open on the chapter tab at index 1; everyone
                            // else opens on the introduction tab at index 0.
                            if (response.result.isAdd){
                                mVpCourse.setCurrentItem(1);
                            }else {
                                mVpCourse.setCurrentItem(0);
                            }
                        }
                    }
                }, "cacheKeyDetail", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
    }

    public void askQuestion(String content) {
        // Sends the question text and course id as a JSON body; on success the issue page is
        // refreshed if it is still attached, and the server's reason is shown as a toast.
        AskQuestionReq askQuestionReq = new AskQuestionReq();
        askQuestionReq.content = content;
        askQuestionReq.courseId = courseId;
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                GsonUtils.toJson(askQuestionReq)
        );
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().askQuestion(requestBody);
        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onFailure(int code, String message) {
                        ToastUtil.show(CourseDetailCCActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> response) {
                        if (introduceFragment != null && !introduceFragment.isDetached()){
                            introduceFragment.refreshWebview();
                        }
                        ToastUtil.show(CourseDetailCCActivity.this, response.reason);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    public void replyComment(String content) {
        // Copies the ask id, asker id and parent id from commentInfo into the reply body; on
        // success it refreshes the issue page and shows the server reason.
        ReplyCommentReq commentReq = new ReplyCommentReq();
        commentReq.askId = commentInfo.askId;
        commentReq.askerId = commentInfo.askerId;
        commentReq.content = content;
        commentReq.parentId = commentInfo.parentId;
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                GsonUtils.toJson(commentReq)
        );
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().replyComment(requestBody);
        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onFailure(int code, String message) {
                        ToastUtil.show(CourseDetailCCActivity.this, message);
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> response) {
                        introduceFragment.refreshWebview();
                        ToastUtil.show(CourseDetailCCActivity.this, response.reason);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }


    /**
     * Created on the first report and then reused, so TOTAL_TIME and MAX_TIME_POINT keep their
     * last values, which the completion listener and the tick handler fall back on.
     */
    private CourseProgressReq progressReq;

    public void reportProgress(ChapterFirstBean.ChapterThirdBean chapterThirdBean,
                               String type, int totalTime, int maxTimePoint) {
        // COURSE_ID is set only once, when the request object is first created.
        if (progressReq == null) {
            progressReq = new CourseProgressReq();
            progressReq.COURSE_ID = courseId;
        }
        // The chapter, section, courseware and user ids are overwritten on every report from the
        // given chapter and the session user.
        progressReq.CHAPTER_ID = chapterThirdBean.chapterId;
        progressReq.SECTION_ID = chapterThirdBean.sectionId;
        progressReq.COURSEWARE_ID = chapterThirdBean.id;
        progressReq.USER_ID = UserSession.getInstance(this).getUser().userId;
        // CLASS_ID is only written when the loaded course has a class with a non-empty id;
        // otherwise the previous value is kept.
        if (courseDetail != null && courseDetail.classInfo != null
                && !TextUtils.isEmpty(courseDetail.classInfo.id)) {
            progressReq.CLASS_ID = courseDetail.classInfo.id;
        }
        // The time fields are only updated for types "1" and "0"; for any other type the request
        // carries whatever time values it held before.
        if ("1".equals(type) || "0".equals(type)) {
            progressReq.TOTAL_TIME = totalTime;
            progressReq.MAX_TIME_POINT = maxTimePoint;
            progressReq.LEARN_TIME = learnSeconds;
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                GsonUtils.toJson(progressReq)
        );
        // The organisation id and the type go to the service alongside the JSON body; failures and
        // successes are both ignored.
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().saveCourseProgress(
                UserSession.getInstance(this).getUser().orgId,
                "" + type, requestBody);
        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onFailure(int code, String message) {
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> response) {
                        //no action
                    }
                }, "cacheKeyProgress", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
    }

    @Override
    public void onStateChange(boolean showing) {
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it opens the keyboard when it is
     * hidden; the call is made from a new thread.
     */
    private void showSoftInput() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    private TextView submitCommentView;

    /**
     * 显示评论Popupwindow
     */
    public void showCommentPopup(final int type) {
        // A new popup is built on every call and replaces commentPopup. Type 1 is a reply whose
        // hint names the commented user; any other type, such as 2 from the bottom button, is a
        // question.
        View view = LayoutInflater.from(this).inflate(
                R.layout.comment_popupwindow, null);
        final EditText commentEdit = (EditText) view.findViewById(R.id.comment);
        submitCommentView = (TextView) view.findViewById(R.id.submit_comment);
        cleanContentView = (TextView) view.findViewById(R.id.clean_content);
        if (type == 1) {
            commentEdit.setHint("回复：" + StringUtils.nullToEmpty(commentInfo.nickname));
        }
        // The width -1 is MATCH_PARENT, so the popup spans the screen; the true flag makes it
        // focusable so its text field can take input.
        commentPopup = new PopupWindow(view, -1,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        commentPopup.setTouchable(true);
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }

        });
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.common_rect_white_shape));
        // The second setSoftInputMode call replaces the value set by the first one.
        commentPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // After showing, the background is replaced with a fully transparent color drawable.
        ColorDrawable dw = new ColorDrawable(
                0);
        commentPopup.setBackgroundDrawable(dw);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 40% opacity while the popup is open; the dismiss
        // listener sets it back to full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        commentPopup.setAnimationStyle(R.style.comment_popwindow_anim);
        commentPopup.update();

        showSoftInput();

        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        submitCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed empty input shows a type-specific toast and keeps the popup open. Other
                // input clears the field, dismisses the popup, which restores opacity, and then
                // sends either a reply or a question.
                final String content = commentEdit.getText().toString().trim();
                if (content.length() <= 0) {
                    if (type == 1) {
                        ToastUtil.showResource(CourseDetailCCActivity.this, R.string.comment_null_tip);
                    } else {
                        ToastUtil.showResource(CourseDetailCCActivity.this, R.string.question_null_tip);
                    }
                } else {
                    commentEdit.setHint("");
                    commentEdit.setText("");
                    commentPopup.dismiss();
                    if (type == 1) {
                        replyComment(content);
                    } else {
                        askQuestion(content);
                    }
                }
            }
        });

        cleanContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button only empties the text field and leaves the popup open.
                commentEdit.setText("");
            }
        });
    }

    /**
     * tickCount counts ticks since the last report, and learnSeconds counts seconds since the
     * first frame; both change only inside progressHandler on the main thread.
     */
    private long tickCount;
    private int learnSeconds;
    /**
     * 每秒累计学习时长，每30秒上报一次学习进度
     */
    final Handler progressHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message 1 is handled. Each message adds a second; after 30 ticks a
                    // report is sent and tickCount resets, while learnSeconds keeps growing, so
                    // LEARN_TIME is 30 in the first report and 60 in the second.
                    switch (msg.what) {
                        case 1:
                            learnSeconds++;
                            tickCount++;
                            // While chapter is null, tickCount keeps rising past 30, so a report
                            // goes out on the first tick after a chapter is set.
                            if (tickCount >= 30 && chapter != null) {
                                LogUtils.logDebug("CourseDetail", "duration:" + learnSeconds);
                                tickCount = 0;
                                // Duration and position come from the player in milliseconds and
                                // are sent in seconds. A 600000 ms duration is sent as 600, and a
                                // 95400 ms position is rounded up to 96. A zero reading from the
                                // player reuses the last TOTAL_TIME and MAX_TIME_POINT.
                                reportProgress(chapter,
                                        chapter.cwType,
                                        mVideoView.getDuration() == 0 ? progressReq.TOTAL_TIME : mVideoView.getDuration() / 1000,
                                        mVideoView.getCurrentPosition() == 0 ? progressReq.MAX_TIME_POINT : (int) Math.ceil(mVideoView.getCurrentPosition() / 1000f));
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is logged before the normal dispatch.
        LogUtils.logDebug("CourseDetail", "entent:" + event.toString());
        return super.dispatchKeyEvent(event);
    }

    /**
     * Written on the main thread and read by the counting threads as their loop condition; it
     * starts as true.
     */
    private boolean playing = true;
    /**
     * Raised each time a PlayProgressTask is constructed. For example, two Playing events create
     * generations 1 and 2, and thread 1 sees 1 != 2 after its sleep and exits without posting.
     */
    private volatile int playGeneration;
    /**
     * The courseware being reported; the tick handler and the completion listener skip reporting
     * while it is null.
     */
    private ChapterFirstBean.ChapterThirdBean chapter;

    /**
     * Sleeps before each post, so the first tick comes one second after playing starts. The loop
     * ends within about a second of playing turning false or of a newer task being created. Each
     * call to start() runs its own thread, and any exception in a pass is swallowed so the loop
     * keeps going.
     */
    public class PlayProgressTask implements Runnable {
        /**
         * The increment runs when the task is constructed on the caller's thread, before its
         * thread starts, so a new task supersedes older ones at once.
         */
        private final int generation = ++playGeneration;

        @Override
        public void run() {
            while (playing && generation == playGeneration) {
                try {
                    Thread.sleep(1000);
                    // Checking again after the sleep keeps a superseded thread from posting one
                    // extra tick alongside the newer thread.
                    if (generation != playGeneration) {
                        break;
                    }
                    // Posting to the handler moves the counting onto the main thread, where the
                    // handler was created.
                    Message message = new Message();
                    message.what = 1;
                    progressHandler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }


}
