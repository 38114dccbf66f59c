/*
 * Hosts a course detail screen that pairs a video and audio player with three pages (an
 * introduction web page, a chapter list and a question web page) and a bottom action button. The
 * course record loaded from the server decides which page opens first and whether chapters may be
 * played. playChapter routes each courseware by its cwType to online video (subtitles plus a play
 * credential, then the source), to local audio, or to a web document viewer. While media plays, a
 * Timer task posts a message each second to timerHandler, which advances the learned-time
 * counters, drives the subtitle view and reports progress every 30 ticks through uploadProgress.
 * Orientation changes resize the player and hide the button in landscape, and a popup collects new
 * questions and replies to comments picked from the web page.
 */
package com.soldevex.zywlandroid.ui.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.callback.PermissionCallback;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.PermissionHelper;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultResult;
import com.soldevex.zywlandroid.base.HttpResultResultOther;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.ChapterFirstBean;
import com.soldevex.zywlandroid.bean.CommentInfobean;
import com.soldevex.zywlandroid.bean.CourseDetailBean;
import com.soldevex.zywlandroid.bean.PlayAuthBean;
import com.soldevex.zywlandroid.bean.SubtitleListBean;
import com.soldevex.zywlandroid.bus.CourseLearnedEvent;
import com.soldevex.zywlandroid.bus.CourseRefreshEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.listener.Detachable;
import com.soldevex.zywlandroid.listener.KeyboardHelper;
import com.soldevex.zywlandroid.listener.ToggleListener;
import com.soldevex.zywlandroid.request.AskQuestionReq;
import com.soldevex.zywlandroid.request.CourseProgressReq;
import com.soldevex.zywlandroid.request.ReplyCommentReq;
import com.soldevex.zywlandroid.ui.CommonWebActivity;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.ui.order.ConfirmOrderActivity;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.utils.InputMethodUtils;
import com.soldevex.zywlandroid.utils.keyboard.widget.KPSwitchPanelLinearLayout;
import com.soldevex.zywlandroid.view.CustomLinearLayout;
import com.soldevex.zywlandroid.view.CustomRecyclerView;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.magicindicator.ViewPagerHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.soldevex.zywlandroid.view.subtitle.SubtitleView;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 课程的详情界面
 */
public class CourseDetailActivity extends ZywlActivity
        implements View.OnClickListener, CustomRecyclerView.OnVideoPlayChangeListener {
    /**
     * Intent extra keys: start() fills the product and school ids, and onCreate also reads
     * isQuestion to decide whether the question page opens first.
     */
    public static final String PRODUCT_ID_KEY = "productId";
    /**
     * Bundle key under which seekPosition is kept across activity recreation.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String SCHOOL_ID_KEY = "schoolId";
    private static final String IS_QUESTION_KEY = "isQuestion";

    @BindView(R.id.vp_course)
    ViewPager mVpCourse;
    @BindView(R.id.indicator_course)
    MagicIndicator mIndicatorCourse;

    @BindView(R.id.iv_first_back)
    ImageView mIvFirstBack;
    @BindView(R.id.video_view)
    AliyunVodPlayerView mVideoView;

    @BindView(R.id.fl_vp)
    FrameLayout mFlVp;
    /**
     * Detail container; it is switched into full-screen mode and scrolled back to its top in
     * landscape, and switched out of it in portrait.
     */
    @BindView(R.id.ll_detail)
    CustomLinearLayout mLlDetail;

    @BindView(R.id.panelRoot)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.tv_detail_btn)
    TextView mTvDetailBtn;
    /**
     * Receives the playback time each second from timerHandler; it is shown only after subtitles
     * load and is hidden again when another chapter starts.
     */
    @BindView(R.id.subtitle_view)
    SubtitleView mSubtitileView;
    /**
     * Course id from the intent; it is used in every course request, in both page URLs and in the
     * progress request.
     */
    private String productId;
    /**
     * Optional; when non-empty it is appended as org_code to the page URLs and sent with the
     * detail request, and loadCourseDetail turns an empty value into null.
     */
    private String schoolId;
    private boolean fullScreen;
    /**
     * When true, the question page (index 2) is selected after the detail loads, instead of the
     * chapter or introduction page.
     */
    private boolean openQuestion;
    private String[] tabTitles;

    /**
     * Index of the selected page, kept current by the page listener; index 2 is the question page,
     * built last in initViews.
     */
    private int currentTab = 0;

    /**
     * 0-开始学习
     * 1-提问
     */
    private int detailButtonMode;
    /**
     * Null until the detail request succeeds; until then every course counts as not added, so
     * playChapter refuses to play.
     */
    private CourseDetailBean courseDetail;

    /**
     * Seconds of playback counted since the first frame of the current media; sent as LEARN_TIME
     * with each upload.
     */
    private int learnedSeconds;
    /**
     * Ticks since the last timed upload; reset to 0 whenever it reaches 30.
     */
    private long elapsedSeconds;

    //是否点击了开始学习
    private boolean courseStarted;

    //设置是否正在播放中,不播放时不开timer
    private boolean isPlaying = true;

    /**
     * Created at the end of onCreate and shared by every progress task; cancelled in onDestroy.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    private CourseDetailChapterFragment chapterFragment;
    private CourseDetailIntroduceFragment introduceFragment;

    /**
     * Single request object reused by every upload, so the last TOTAL_TIME and MAX_TIME_POINT stay
     * available as fallbacks.
     */
    private CourseProgressReq progressReq;
    /**
     * Play credential from loadPlayAuth; setVideoSource reads it for online sources.
     */
    private PlayAuthBean playAuthBean;
    /**
     * Set only for audio chapters, once the first frame appears; the start, stop and reset helpers
     * do nothing while it is null.
     */
    private AnimationDrawable voiceAnimation;
    private ControlView.OnStateChangeListener stateChangeListener;
    /**
     * Chapter now loaded in the player; playChapter compares ids against it, so choosing the same
     * chapter again does not restart playback.
     */
    private ChapterFirstBean.ChapterThirdBean currentChapter;
    /**
     * Set by playChapter for video chapters before loadSubtitles and loadPlayAuth use it.
     */
    private String videoId;

    //阿里云
    private AliyunPlayAuth playAuth;
    private AliyunLocalSource localSource;
    private Detachable keyboardWatcher;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages sent from the Timer thread are handled on the main thread, where views may be
     * touched.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // One tick per second of playback. Both counters rise together, but only
                    // elapsedSeconds is reset after each upload.
                    learnedSeconds++;
                    elapsedSeconds++;
                    // Subtitle time in ms: the player position when it is known, otherwise the
                    // tick count times 1000; for example, 7 ticks give 7000.
                    if (mVideoView != null && mVideoView.getCurrentPosition() > 0) {
                        mSubtitileView.updateTime(mVideoView.getCurrentPosition());
                        LogUtils.logError("CourseDetailA", "curr:" + mVideoView.getCurrentPosition() + "start:" + learnedSeconds);
                    } else {
                        mSubtitileView.updateTime((long) learnedSeconds * 1000);
                        LogUtils.logError("CourseDetailA", "start:" + learnedSeconds);
                    }

                    //每距离30秒传一次
                    if (elapsedSeconds >= 30 && mVideoView != null) {
                        LogUtils.logDebug("CourseDetail", "duration:" + learnedSeconds);
                        // Reset before the fallbacks below, so when both the duration and
                        // progressReq are missing, the break skips this upload and the next
                        // attempt waits another 30 ticks.
                        elapsedSeconds = 0;
                        int total = 0;
                        // Total length in seconds, using integer division of the duration in ms;
                        // for example, 605800 gives 605. With no duration yet, the TOTAL_TIME from
                        // the previous upload is reused.
                        if (mVideoView.getDuration() == 0) {
                            if (progressReq == null) {
                                break;
                            }
                            total = progressReq.TOTAL_TIME;
                        } else {
                            total = mVideoView.getDuration() / 1000;
                        }
                        int curr = 0;
                        // Position rounded up to whole seconds; for example, 61200 ms gives 62. At
                        // position 0 the last reported MAX_TIME_POINT is reused.
                        if (mVideoView.getCurrentPosition() == 0) {
                            if (progressReq == null) {
                                break;
                            }
                            curr = progressReq.MAX_TIME_POINT;
                        } else {
                            curr = (int) Math.ceil(mVideoView.getCurrentPosition() / 1000f);
                        }
                        // Reported as not completed ("0"); uploadProgress fills LEARN_TIME from
                        // learnedSeconds.
                        uploadProgress(currentChapter, "0", total, curr);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Guards scheduleRefresh, so several requests made within its 2-second delay produce a single
     * chapter refresh.
     */
    private boolean refreshPending;
    /**
     * Bus subscription held so that onDestroy can release it.
     */
    private Subscription eventSubscription;

    /**
     * Order matters here. Views are bound before initViews and setupPlayer use them, initViews
     * builds the pages before loadCourseDetail selects one, and the Timer exists before onResume
     * or a play-state change can call startProgressTimer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        initHelpers();
        setStatusBarColor2(R.color.black);
        productId = getIntent().getStringExtra(PRODUCT_ID_KEY);
        schoolId = getIntent().getStringExtra(SCHOOL_ID_KEY);
        // Defaults to false, so only callers that add this extra open the question page first.
        openQuestion = getIntent().getBooleanExtra(IS_QUESTION_KEY, false);

        initViews();
        setupPlayer();
        loadCourseDetail();
        initKeyboardWatcher();
        subscribeEvents();

        progressTimer = new Timer();
    }

    /**
     * Replaces any earlier task so that only one ticks at a time, then schedules a new one on
     * progressTimer with no delay and a 1000 ms period. The task runs on the Timer thread and only
     * posts what=1 messages. Once isPlaying is false, its next run cancels itself, so pausing
     * stops the ticks within about a second without touching the Timer.
     */
    private void startProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPlaying) {
                    this.cancel();
                } else {
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessage(message);
                }
            }
        };
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Listens on the app-wide RxBus for the life of the activity. Any CourseRefreshEvent reloads
     * the course record, and other event types are ignored.
     */
    private void subscribeEvents() {
        eventSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                if (obj instanceof CourseRefreshEvent) {
                    loadCourseDetail();
                }
            }
        });
    }

    /**
     * Closes the comment popup whenever the soft keyboard hides, so the popup never stays open
     * without its keyboard. The watcher is detached in onDestroy.
     */
    private void initKeyboardWatcher() {
        keyboardWatcher = KeyboardHelper.attach(this, new ToggleListener() {
            @Override
            public void onStateChanged(boolean visible) {
                if (!visible && commentPopup != null) {
                    commentPopup.dismiss();
                }
            }
        });
    }

    /**
     * Turns on playback caching to a folder on external storage, passing the numeric cache limits
     * to the player unchanged, then applies the white theme and registers the listeners.
     */
    private void setupPlayer() {
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String sdCardCacheDir = sdDir + "/" + "test_save_cache";
        mVideoView.setPlayingCache(true, sdCardCacheDir, 2400, 200L);

        mVideoView.setTheme(AliyunVodPlayerView.Theme.White);
        setupPlayerListeners();
    }

    /**
     * Registers every player callback. It is called once from setupPlayer and again in playChapter
     * after initVideoView, before the new source is set. The callbacks share isPlaying,
     * currentChapter, voiceAnimation and progressReq with the timer and upload code.
     */
    private void setupPlayerListeners() {
        mVideoView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as the source is prepared, and the back overlay stays
                // hidden until completion shows it again.
                mVideoView.start();
                mIvFirstBack.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                LogUtils.logDebug("CourseDetail-OnFirstFrameStart", "OnFirstFrameStart");
                // The counters restart at the first frame of each new media, so LEARN_TIME and the
                // subtitle fallback count from the start of this chapter.
                learnedSeconds = 0;
                elapsedSeconds = 0;
                // cwType "1" is audio (see playChapter). The player shows an animated voice image
                // instead of video, and the drawable is cast to AnimationDrawable.
                if (currentChapter != null && "1".equals(currentChapter.cwType)) {
                    mVideoView.setVoiceViewResource(R.drawable.voice_anim);
                    voiceAnimation = (AnimationDrawable) mVideoView.getVoiceViewDrawable();
                    voiceAnimation.start();
                }
            }
        });

        stateChangeListener = new ControlView.OnStateChangeListener() {
            @Override
            public void onStateChange(ControlView.PlayState newState) {
                // isPlaying is set before the timer starts, because the task cancels itself on any
                // tick that sees it false.
                if (newState == ControlView.PlayState.Playing) {
                    isPlaying = true;
                    startProgressTimer();
                    if (currentChapter != null && "1".equals(currentChapter.cwType)) {
                        if (voiceAnimation != null) {
                            startVoiceAnim();
                        }
                    }
                    LogUtils.logDebug("CourseDetail-onStateChange", "start");
                } else if (newState == ControlView.PlayState.NotPlaying) {
                    LogUtils.logDebug("CourseDetail-onStateChange", "stop");
                    isPlaying = false;
                    if (currentChapter != null && "1".equals(currentChapter.cwType)) {
                        if (voiceAnimation != null) {
                            stopVoiceAnim();
                        }
                    }
                }
            }
        };
        mVideoView.setOnStateChangeListener(stateChangeListener);
        mVideoView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtils.logDebug("CourseDetail-OnCompletion", "OnCompletion");
                isPlaying = false;
                // The back overlay returns once playback has finished.
                mIvFirstBack.setVisibility(View.VISIBLE);
                if (currentChapter != null && "1".equals(currentChapter.cwType)) {
                    if (voiceAnimation != null) {
                        stopVoiceAnim();
                    }
                }
                // progressReq exists only after an earlier upload. The completion report resends
                // the values stored by that upload and then asks the chapter list to refresh.
                if (progressReq != null) {
                    uploadProgress(currentChapter, "0", progressReq.TOTAL_TIME, progressReq.MAX_TIME_POINT);
                    scheduleRefresh();
                }
            }
        });
        // Enables the player's next control; the listener below asks the chapter page for the
        // following courseware.
        mVideoView.setHasNextPlay(true);
        mVideoView.setNextPlayListener(new AliyunVodPlayerView.NextPlayListener() {
            @Override
            public void onNextPlay() {
                // The chapter page must be attached before it can be asked; otherwise the request
                // is ignored.
                if (chapterFragment == null || !chapterFragment.isAdded()) {
                    return;
                }
                ChapterFirstBean.ChapterThirdBean next = chapterFragment.getNextCourseWare();
                if(next == null) {
                    ToastUtil.showResource(CourseDetailActivity.this, R.string.not_find_next_course);
                }
                else {
                    // playChapter still checks that the course is added and skips a chapter that
                    // is already current.
                    playChapter(next);
                }

            }
        });
        mVideoView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                // An error ends the ticks the same way a pause does, and it stops any voice
                // animation.
                isPlaying = false;
                if (currentChapter != null && "1".equals(currentChapter.cwType)) {
                    if (voiceAnimation != null) {
                        stopVoiceAnim();
                    }
                }
            }
        });
    }

    /**
     * Debounces chapter refreshes. The first call posts a job 2000 ms later on the button's view,
     * and calls made before it runs are dropped. For example, playChapter followed within a second
     * by onCompletion yields one refreshChapters call. The flag clears after the job runs, even
     * when the chapter page is detached.
     */
    private void scheduleRefresh() {
        if (!refreshPending) {
            refreshPending = true;
            mTvDetailBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(chapterFragment != null && !chapterFragment.isDetached()) {
                        chapterFragment.refreshChapters();
                    }
                    refreshPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Clears any voice animation left by an earlier audio chapter, marks the view as started, then
     * loads the source. Type 0 is online playback built from videoId and the play credential, so
     * playAuthBean must already be loaded; loadPlayAuth calls this only on success. Type 1 is a
     * local path and is used for audio chapters. Any other type only resets the view.
     */
    private void setVideoSource(int sourceType, String path) {
        resetVoiceView();
        mVideoView.setHasStarted(true);
        if (sourceType == 0) {
            String authString = playAuthBean.playAuth;
            AliyunPlayAuth.AliyunPlayAuthBuilder aliyunPlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
            aliyunPlayAuthBuilder.setVid(videoId);
            aliyunPlayAuthBuilder.setPlayAuth(authString);
            aliyunPlayAuthBuilder.setQuality("OD");
            playAuth = aliyunPlayAuthBuilder.build();
            mVideoView.setAuthInfo(playAuth);
        } else if (1 == sourceType) {
            AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
            builder.setSource(path);
            localSource = builder.build();
            mVideoView.setLocalSource(localSource);
        }
    }

    public void startVoiceAnim() {
        if (voiceAnimation != null) {
            voiceAnimation.start();
        }
    }

    public void stopVoiceAnim() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    /**
     * Stops the animation and hides the voice image; it does nothing if no audio chapter has
     * created the animation.
     */
    public void resetVoiceView() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            mVideoView.hideVoiceView();
        }
    }


    /**
     * Routed through defaultFinish, so back first leaves landscape playback instead of closing.
     */
    @Override
    public void onBackPressed() {
        defaultFinish();
    }

    /**
     * Reapplies the orientation layout and resumes the player. Ticks restart only if the player
     * reports Started, since pausing cleared isPlaying and the old task has cancelled itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateScreenOrientation();
        if (mVideoView != null) {
            mVideoView.resume();
            if (isVideoStarted()) {
                isPlaying = true;
                startProgressTimer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing also runs the popup's dismiss listener, which restores the window opacity.
        if(commentPopup != null) {
            commentPopup.dismiss();
        }
    }

    /**
     * Stops playback and clears isPlaying so the timer task ends on its next tick. If any chapter
     * was opened here, a CourseLearnedEvent is posted on RxBus for other screens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            mVideoView.stop();
            isPlaying = false;
        }

        if(courseStarted) {
            RxBus.getInstance().post(new CourseLearnedEvent());
        }
    }

    /**
     * Releases the player and nulls the view reference, which the handler and the orientation code
     * check. Pending tick messages are removed, the task and Timer are cancelled, and the keyboard
     * watcher and bus subscription are detached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.destroy();
            mVideoView = null;
        }
        stopVoiceAnim();

        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            timerHandler = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        InputMethodUtils.clearInputMethodLeak(this);
        if(keyboardWatcher != null) {
            keyboardWatcher.detach();
        }
        if(eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees the key first. If it returns false, that result stands and super is not
        // called; with no player, super alone decides.
        return (mVideoView == null || mVideoView.onKeyDown(keyCode, event)) && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.logDebug("debug1030", "onWindowFocusChanged = " + hasFocus);
        // The layout is reapplied on focus changes as well, alongside onResume and configuration
        // changes.
        updateScreenOrientation();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenOrientation();
    }


    /**
     * Lays out the screen for the current orientation whenever the player exists. In portrait it
     * leaves full screen, makes the player 211 dp high and full width with a top margin equal to
     * the action bar height, and recomputes the bottom button. In landscape the player fills the
     * window, the button is hidden and the detail layout scrolls to its top. A listed set of
     * device models only hides the action bar in landscape, and one device and manufacturer pair
     * also skips the immersive flags and the top margin changes.
     */
    private void updateScreenOrientation() {
        if (mVideoView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (Build.DEVICE.equalsIgnoreCase("mx5")
                        || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                        || Build.DEVICE.equalsIgnoreCase("Z00A_1")
                        || Build.DEVICE.equalsIgnoreCase("hwH60-L02")) {
                } else {
                    if (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {

                    } else {
                    }
                }

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

                mVideoView.setSystemUiVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView
                        .getLayoutParams();
                // 211 dp converted to pixels for this display; at density 3.0 that is 633 px.
                layoutParams.height = UIUtil.dip2px(this, 211.0);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                fullScreen = false;
                updateDetailButton();
                mLlDetail.setFullScreen(false);
                if (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {

                } else {
                    layoutParams.topMargin = getSupportActionBar().getHeight();
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.DEVICE.equalsIgnoreCase("mx5")
                        || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                        || Build.DEVICE.equalsIgnoreCase("Z00A_1")
                        || Build.DEVICE.equalsIgnoreCase("hwH60-L02")) {
                    getSupportActionBar().hide();
                } else {
                    if (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {

                    } else {
                        getSupportActionBar().hide();
                        // The immersive sticky flags hide both the status and navigation bars; the
                        // bars reappear only briefly after a swipe from the edge.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView
                        .getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                fullScreen = true;
                mTvDetailBtn.setVisibility(View.GONE);
                mLlDetail.setFullScreen(true);
                mLlDetail.scrollTo(0, 0);

                if (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu")) {

                } else {
                    layoutParams.topMargin = 0;
                }
            }
            // Both orientations keep the screen on while this screen is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


    }


    /**
     * Builds the three pages in a fixed order that the rest of the class relies on: index 0 is the
     * introduction web page, 1 the chapter list, 2 the question web page. This runs in onCreate
     * before the detail request, so courseDetail is still null and the chapter page receives isAdd
     * false.
     */
    private void initViews() {
        mTvDetailBtn.setOnClickListener(this);
        mIvFirstBack.setOnClickListener(this);

        tabTitles = getResources().getStringArray(R.array.course_detail_tap);
        TabViewPager.PagerAdapter pagerAdapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());
        updateDetailButton();
        CourseDetailIntroduceFragment courseIntroduce = new CourseDetailIntroduceFragment();
        Bundle introduceArgs = new Bundle();
        // For example, productId 42 and schoolId s1 give courseInfoUrl + "42&org_code=s1"; an
        // empty or null schoolId leaves out the org_code part.
        String url = TextUtils.isEmpty(schoolId) ? ServerUrls.courseInfoUrl + productId : ServerUrls.courseInfoUrl + productId + "&org_code=" + schoolId;
        introduceArgs.putString("webUrl", url);
        introduceArgs.putString("productId", productId);
        courseIntroduce.setArguments(introduceArgs);
        pagerAdapter.addFragment(courseIntroduce);

        chapterFragment = new CourseDetailChapterFragment();
        Bundle chapterArgs = new Bundle();
        chapterArgs.putString("productId", productId);
        chapterArgs.putBoolean("isAdd", courseDetail == null ? false : courseDetail.isAdd);
        chapterFragment.setArguments(chapterArgs);
        pagerAdapter.addFragment(chapterFragment);

        // This instance holds the question page built from the issue URL; askQuestion and
        // replyComment reload it through refreshWebview.
        introduceFragment = new CourseDetailIntroduceFragment();
        Bundle issueArgs = new Bundle();
        String issueUrl = TextUtils.isEmpty(schoolId) ? ServerUrls.courseIssueUrl + productId : ServerUrls.courseIssueUrl + productId + "&org_code=" + schoolId;
        issueArgs.putString("webUrl", issueUrl);
        introduceFragment.setArguments(issueArgs);
        pagerAdapter.addFragment(introduceFragment);

        mVpCourse.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the string array and is 0 when the array is missing.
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
                // Tapping a title switches the pager; the pager listener then updates currentTab
                // and the button.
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
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(5.0F);
                linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
                return linePagerIndicator;
            }
        });
        mIndicatorCourse.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // Divider padding of 10 dp, converted to pixels.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 10.0));

        // Binding keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(mIndicatorCourse, mVpCourse);

        mVpCourse.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button depends on the page, so it is recomputed on every page change.
                currentTab = position;
                //校准按钮
                updateDetailButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Chooses the bottom button from login state, page and enrolment. Logged out, or logged in but
     * not added: start course (mode 0). Logged in, added and on page 2: ask question (mode 1).
     * Logged in and added on pages 0 or 1: hidden. The mode keeps its previous value while the
     * button is hidden.
     */
    private void updateDetailButton() {
        if (UserSession.getInstance(this).isLoggedIn()) {
            if (currentTab == 2 && isCourseAdded()) {
                mTvDetailBtn.setVisibility(View.VISIBLE);
                mTvDetailBtn.setText(R.string.question);
                detailButtonMode = 1;
            } else if (!isCourseAdded()) {
                mTvDetailBtn.setVisibility(View.VISIBLE);
                mTvDetailBtn.setText(R.string.start_course);
                detailButtonMode = 0;
            } else {
                mTvDetailBtn.setVisibility(View.GONE);
            }
        } else {
            mTvDetailBtn.setVisibility(View.VISIBLE);
            mTvDetailBtn.setText(R.string.start_course);
            detailButtonMode = 0;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logDebug("CourseDetailA", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Stores seekPosition, not the logged player position; onRestoreInstanceState reads it
        // back under the same key.
        outState.putInt(SEEK_POSITION_KEY, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        LogUtils.logDebug("CourseDetailA", "onRestoreInstanceState Position=" + seekPosition);
    }

    protected void setStatusBarColor2(int color) {
        // The status bar colour can only be set from API 21 on; older versions keep their default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * iv_first_back closes through defaultFinish. The bottom button ignores rapid repeats. In mode
     * 1 it opens the question popup (type 2). In mode 0 it sends a logged-out user to login with
     * request code 99, or, when the course record has a class id, opens order confirmation for
     * that class. A logged-in user without a class id gets no response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_first_back:
                defaultFinish();
                break;
            case R.id.tv_detail_btn:
                if (!ClickFilter.isRapidClick()) {
                    if (detailButtonMode == 1) {
                        //发表问讨论
                        showCommentPopup(2);
                    } else {
                        if (!UserSession.getInstance(this).isLoggedIn()) {
                            LoginActivity.startForResult(this, 99);
                        } else {
                            if (courseDetail != null && courseDetail.classInfo != null && !TextUtils.isEmpty(courseDetail.classInfo.id)) {
                                ConfirmOrderActivity.startConfirmOrder(this, productId, courseDetail.classInfo.id);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * In landscape with a live player, switches the player back to the small screen mode instead
     * of closing; otherwise closes through the base class.
     */
    @Override
    public void defaultFinish() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mVideoView != null) {
            mVideoView.changeScreenModeP(AliyunScreenMode.Small);
        } else {
            super.defaultFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 is the login started from the bottom button. The reload is asynchronous, so
        // the button update that follows sees the new login state but the previous course record.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    //刷新
                    loadCourseDetail();
                    updateDetailButton();
                    break;
            }
        }
    }

    /**
     * Fetches the course record and stores it on success, even when it is null. The cover, the
     * opening page and the study status refresh happen only when the record has a non-empty
     * picture URL and the views still exist. The question intent opens page 2, an added course
     * opens the chapter list and any other course the introduction. A course not yet added also
     * asks the chapter page to refresh its study status. Failures appear as a long toast.
     */
    private void loadCourseDetail() {
        // An empty string becomes null before the request.
        schoolId = TextUtils.isEmpty(schoolId) ? null : schoolId;
        Observable<HttpResultZywl<CourseDetailBean>> observable = RetrofitClient.getApiService().getCourseDetail(productId, schoolId);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<CourseDetailBean>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
                Toast.makeText(CourseDetailActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<CourseDetailBean> result) {
                courseDetail = result.result;
                if (result.result != null && !TextUtils.isEmpty(result.result.picUrl)
                        && mVideoView != null && mVpCourse != null) {
                    mVideoView.setCoverUri(result.result.picUrl);
                    if (openQuestion) {
                        mVpCourse.setCurrentItem(2);
                    } else {
                        if (result.result.isAdd) {
                            mVpCourse.setCurrentItem(1);
                        } else {
                            mVpCourse.setCurrentItem(0);
                        }
                    }
                    if (!courseDetail.isAdd && chapterFragment != null) {
                        chapterFragment.refreshStudyStatus();
                    }
                }
            }
        }, "cacheKeyDetail", ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, false);
    }

    /**
     * Requests the play credential for videoId, which playChapter sets first. Only a non-null
     * result is stored and turned into an online source, so a failed or empty reply leaves the
     * player without a new source.
     */
    private void loadPlayAuth() {
        Observable<HttpResultResult<PlayAuthBean>> observable =
                RetrofitClient.getApiService().getPlayAuth(videoId);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultResult<PlayAuthBean>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
                Toast.makeText(CourseDetailActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultResult<PlayAuthBean> result) {
                if (result.result != null) {
                    playAuthBean = result.result;
                    setVideoSource(0, "");
                }
            }
        }, "cacheKeyPlayAuth", ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, true);
    }

    /**
     * 提问
     * @param content
     */
    public void askQuestion(String content) {
        // Sends the text with the course id as JSON. On success the question page is reloaded if
        // still attached, and the server's reason text is shown.
        AskQuestionReq askQuestionReq = new AskQuestionReq();
        askQuestionReq.content = content;
        askQuestionReq.courseId = productId;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(askQuestionReq));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().askIssue(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
                ToastUtil.show(CourseDetailActivity.this, message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> result) {
                if(introduceFragment != null && !introduceFragment.isDetached()) {
                    introduceFragment.refreshWebview();
                }
                ToastUtil.show(CourseDetailActivity.this, result.reason);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, true);
    }

    /**
     * 回复某个用户的评论
     * @param content
     */
    public void replyComment(String content) {
        // commentInfo must already be set by parseCommentInfo, which opens the reply popup that
        // leads here.
        ReplyCommentReq replyCommentReq = new ReplyCommentReq();
        replyCommentReq.askId = commentInfo.askId;
        replyCommentReq.askerId = commentInfo.askerId;
        replyCommentReq.content = content;
        replyCommentReq.parentId = commentInfo.parentId;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(replyCommentReq));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().replyInfo(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
                ToastUtil.show(CourseDetailActivity.this, message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> result) {
                // The question page is reloaded so the new reply appears, and the server's reason
                // text is shown.
                introduceFragment.refreshWebview();
                ToastUtil.show(CourseDetailActivity.this, result.reason);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, true);
    }

    /**
     * Reports study progress for one courseware to the alternate API, sending the user's org code
     * and the completion flag as separate arguments and the request as JSON. The single
     * progressReq is created on first use and kept, so its TOTAL_TIME and MAX_TIME_POINT serve as
     * fallbacks for the timer and the completion report. It needs a logged-in user and a non-null
     * chapter. Both success and failure are ignored.
     */
    public void uploadProgress(ChapterFirstBean.ChapterThirdBean chapterThridBean, String isCompleted, int totalTime, int currentTime) {
        if(progressReq == null) {
            progressReq = new CourseProgressReq();
            progressReq.COURSE_ID = productId;
        }
        // The chapter, section and courseware ids are overwritten on every call, so each upload
        // names the chapter passed in.
        progressReq.CHAPTER_ID = chapterThridBean.chapterId;
        progressReq.SECTION_ID = chapterThridBean.sectionId;
        progressReq.COURSEWARE_ID = chapterThridBean.id;
        progressReq.USER_ID = UserSession.getInstance(this).getUser().userId;
        // The class id is set only when known; otherwise any value from an earlier upload stays.
        if (courseDetail != null && courseDetail.classInfo != null && !TextUtils.isEmpty(courseDetail.classInfo.id)) {
            progressReq.CLASS_ID = courseDetail.classInfo.id;
        }
        // The time fields change only for flags "0" and "1"; with any other flag the last values
        // are resent. Documents pass "1" with 100 and 100, and playback passes "0" with seconds.
        if("1".equals(isCompleted) || "0".equals(isCompleted)) {
            progressReq.TOTAL_TIME = totalTime;
            progressReq.MAX_TIME_POINT = currentTime;
            progressReq.LEARN_TIME = learnedSeconds;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(progressReq));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getAltApiService().
                submitStudyRecord(UserSession.getInstance(this).getUser().orgCode, ""+isCompleted, body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> result) {
            }
        }, "cacheKeyProgress", ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject, false, false, false);
    }


    @Override
    public void onVideoPlayChanged(boolean isVideoStart) {
        mLlDetail.setVideoIsPlay(false);
    }

    /**
     * 切换输入法软键盘
     */
    private void toggleKeyboard() {
        // Called right after the comment popup is shown, so the keyboard opens for its text box.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Saved and restored with the instance state under SEEK_POSITION_KEY.
     */
    private int seekPosition;

    /**
     * Looked up again from each newly inflated popup layout in showCommentPopup.
     */
    private TextView submitCommentView;
    private TextView cleanContentView;

    public void parseCommentInfo(String jsonData) {
        // Everything before the first '{' is dropped before parsing, and a reply popup opens only
        // if parsing gives a result. Data without '{' is ignored.
        int brace = jsonData.indexOf('{');
        if (brace < 0) {
            return;
        }
        // For example, text such as "reply:{...}" is parsed from the brace onward.
        String jsonStr = jsonData.substring(brace);
        LogUtils.logDebug("CourseDetailA", "jsonStr:" + jsonStr);
        // The previous commentInfo is replaced even when parsing yields null, and no popup opens
        // in that case.
        commentInfo = (CommentInfobean) GsonUtils.fromJson(jsonStr, CommentInfobean.class);
        if (commentInfo != null) {
            showCommentPopup(1);
        }
    }

    /**
     * Latest popup; a new one is created on each showCommentPopup call, and it is dismissed on
     * pause or when the keyboard hides.
     */
    private PopupWindow commentPopup;
    private CommentInfobean commentInfo;

    /**
     * Opens a bottom popup with a text box. Type 1 replies to commentInfo and uses its nickname as
     * the hint; type 2 asks a new question. While the popup shows, the activity window is dimmed
     * to 40% opacity, and full opacity returns on dismiss. Submit trims the text, warns on empty
     * input with a message for the type, and otherwise clears the box, dismisses and sends.
     */
    @SuppressLint("WrongConstant")
    public void showCommentPopup(final int type) {
        //加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        final EditText comment = (EditText) contentView.findViewById(R.id.comment);
        submitCommentView = (TextView) contentView.findViewById(R.id.submit_comment);
        cleanContentView = (TextView) contentView.findViewById(R.id.clean_content);
        if (type == 1) {
            //回复
            comment.setHint("回复：" + StringUtils.nullToEmpty(commentInfo.nickname));
        }
        //创建PopupWindow对象，指定宽度和高度
        commentPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        commentPopup.setTouchable(true);

        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后  PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        commentPopup.setFocusable(true);
        // Outside taps dismiss the popup, because the touch interceptor below lets them through.
        commentPopup.setOutsideTouchable(true);
        // The shaped background is set before showing and is replaced right after by a fully
        // transparent ColorDrawable (colour 0).
        commentPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_rect_white_shape));
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        //设置添　加屏幕的背景透明度
        ColorDrawable colorDrawable = new ColorDrawable(0);
        commentPopup.setBackgroundDrawable(colorDrawable);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Window alpha 0.4 dims the whole activity behind the popup; the dismiss listener sets it
        // back to 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);

        //设置进入退出动画
        commentPopup.setAnimationStyle(R.style.comment_popwindow_anim);
        // update applies the animation style and background changes to the popup that is already
        // showing.
        commentPopup.update();

        toggleKeyboard();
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
            public void onClick(View v) {
                if (!ClickFilter.isRapidClick()) {
                    String content = comment.getText().toString().trim();
                    if (content.length() <= 0) {
                        if (type == 1) {
                            ToastUtil.showResource(CourseDetailActivity.this, R.string.comment_null_tip);
                        } else {
                            ToastUtil.showResource(CourseDetailActivity.this, R.string.question_null_tip);
                        }
                    } else {
                        // The box is cleared before dismissing, so the text is sent only once,
                        // through the chosen request.
                        comment.setHint("");
                        comment.setText("");
                        commentPopup.dismiss();
                        if (type == 1) {
                            //回复
                            replyComment(content);
                        } else {
                            askQuestion(content);
                        }
                    }
                }
            }
        });

        cleanContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the text box; the popup stays open.
                comment.setText("");

            }
        });
    }

    /**
     * Fetches subtitles for videoId. They are shown only when content arrives, and a failure
     * leaves them hidden. This runs alongside loadPlayAuth, so subtitles may arrive before or
     * after playback starts.
     */
    private void loadSubtitles() {
        Observable<HttpResultResultOther<SubtitleListBean>> observable = RetrofitClient.getAltApiService().getSubtitles(videoId);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultResultOther<SubtitleListBean>>(this) {
            @Override
            protected void onFailure(int errorCode, String message) {
            }

            @Override
            protected void onSuccess(HttpResultResultOther<SubtitleListBean> result) {
               if(result != null && result.data != null && result.data.subtitleContent != null) {
                   mSubtitileView.setData(result.data.subtitleContent);
                   mSubtitileView.setVisibility(View.VISIBLE);
               }

            }
        }, "cacheKeyPlayAuth", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true, false, true);
    }


    /**
     * Entry point for opening a courseware, for example from the chapter list or the next control.
     * Unless the course is added, it only shows a toast. Otherwise it marks courseStarted and
     * dispatches on cwType: "0" video and "1" audio replace the player content only when the
     * chapter differs from currentChapter, "2" and "3" show unsupported messages, and "4" to "6"
     * are reported complete and opened as PDF in a web page. Every call that passes the check
     * schedules a chapter list refresh.
     */
    public void playChapter(ChapterFirstBean.ChapterThirdBean chapter) {
        if (!checkCourseAdded()) {
            return;
        }
        courseStarted = true;
        if ("0".equals(chapter.cwType)) { //视频
            if (currentChapter == null || currentChapter.id != chapter.id) {
                videoId = chapter.videoId;
                // When switching away from another chapter, the player is stopped and
                // reinitialised and the listeners are registered again. For the first chapter, the
                // view set up in onCreate is used as it is.
                if (currentChapter != null) {
                    mSubtitileView.setVisibility(View.GONE);
                    mVideoView.stopVideoView();
                    mVideoView.initVideoView();
                    setupPlayerListeners();
                }
                // currentChapter is set before the asynchronous requests, so the timer and
                // callbacks report against the new chapter; playback begins once loadPlayAuth
                // succeeds.
                currentChapter = chapter;
                loadSubtitles();
                loadPlayAuth(); //播放视频
            }
        } else if ("1".equals(chapter.cwType)) {
            //音频
            if (currentChapter == null || currentChapter.id != chapter.id) {
                if (currentChapter != null) {
                    mVideoView.stopVideoView();
                    mVideoView.initVideoView();
                    setupPlayerListeners();
                    mSubtitileView.setVisibility(View.GONE);
                }
                currentChapter = chapter;
                // Audio plays from the chapter's file path as a local source, with no credential
                // request.
                setVideoSource(1, chapter.filePath);
            }


        } else if ("2".equals(chapter.cwType)) {

            ToastUtil.showResource(this, R.string.unsupport_exam);
        } else if ("3".equals(chapter.cwType)) {
            ToastUtil.showResource(this, R.string.unsupport_practice);
        } else if ("4".equals(chapter.cwType)) {
            // Documents count as finished when opened: flag "1", with total and position both 100.
            uploadProgress(chapter, "1", 100, 100);
            stopVoiceAnim();
            // The document's path, with its extension changed to .pdf, is appended to the PDF
            // viewer URL and opened with the chapter name as title.
            CommonWebActivity.start(this, chapter.cwName, ServerUrls.pdfViewerUrl + toPdfPath(chapter.filePath));
        } else if ("5".equals(chapter.cwType)) {
            uploadProgress(chapter, "1", 100, 100);
            stopVoiceAnim();
            CommonWebActivity.start(this, chapter.cwName, ServerUrls.pdfViewerUrl + toPdfPath(chapter.filePath));
        } else if ("6".equals(chapter.cwType)) {
            uploadProgress(chapter, "1", 100, 100);
            stopVoiceAnim();
            CommonWebActivity.start(this, chapter.cwName, ServerUrls.pdfViewerUrl + toPdfPath(chapter.filePath));

        }

        scheduleRefresh();
    }

    private boolean isVideoStarted() {
        // True only when the player exists and reports the Started state; onResume uses this to
        // decide whether ticks resume.
        if (mVideoView != null && mVideoView.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            return true;
        }
        return false;
    }

    private String toPdfPath(String filePath) {
        // Replaces the extension after the last dot with .pdf; for example, "files/a.docx" becomes
        // "files/a.pdf". A null or empty path gives an empty string.
        return TextUtils.isEmpty(filePath) ? "" : filePath.substring(0, filePath.lastIndexOf(".")) + ".pdf";
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs every key event, then passes it on unchanged.
        LogUtils.logDebug("CourseDetail", "entent:" + event.toString());
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens this screen for a product and optional school. An Activity caller gets a slide
     * transition; any other context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String productId, String schoolId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(PRODUCT_ID_KEY, productId);
        intent.putExtra(SCHOOL_ID_KEY, schoolId);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initHelpers() {
        // Asks for storage permission at startup. Both outcomes are ignored, and the screen
        // continues either way.
        PermissionHelper.requestStoragePermission(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }


    /**
     * Gate for playback: it shows the not-added toast and returns false until the course record
     * has loaded with isAdd set.
     */
    public boolean checkCourseAdded() {
        if(courseDetail == null || ! courseDetail.isAdd) {
            ToastUtil.showResource(this, R.string.un_add_course);
            return false;
        }
        return true;
    }

    /**
     * Silent form of the same test, used when choosing the bottom button.
     */
    public boolean isCourseAdded() {
        return courseDetail != null && courseDetail.isAdd;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getOrgId() {
        // Empty string when the record or its classInfo is missing; otherwise the record's own
        // orgId, which may itself be null.
        return courseDetail == null || courseDetail.classInfo == null ? "" : courseDetail.orgId;
    }

}
