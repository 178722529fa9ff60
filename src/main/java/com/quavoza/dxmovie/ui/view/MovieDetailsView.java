/*
 * Shows one movie's details screen. It fills the player, introduction panel, episode picker, tags,
 * recommendations, comment list, reply panel and download panel from a bound MovieDetailsVM. The
 * player source for the current episode is a local file when that episode is downloaded, and an
 * Aliyun VidSts source otherwise. Download actions go through a DownloadService binder that is
 * bound on attach and unbound on detach. Two UiTimers report play history and watch time; they run
 * between onResume and onStop, which the host activity must forward along with onDestroy and
 * onBackPressed.
 */
package com.quavoza.dxmovie.ui.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.view.trywatch.TryWatchView;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.GussYouLikeCM;
import com.quavoza.dxmovie.application.cm.MovieCommentCM;
import com.quavoza.dxmovie.application.cm.MovieCommentReplyCM;
import com.quavoza.dxmovie.application.cm.MovieDetailsPickCM;
import com.quavoza.dxmovie.application.cm.MovieDownloadCM;
import com.quavoza.dxmovie.application.cm.MovieSearchHotTagCM;
import com.quavoza.dxmovie.application.vm.MovieDetailsVM;
import com.quavoza.dxmovie.domain.entity.MovieComment;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.domain.entity.WatchTimeRecorder;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.UMShareUtils;
import com.quavoza.dxmovie.ui.activity.AdviceActivity;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.VideoCacheActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.cell.MovieCommentCell;
import com.quavoza.dxmovie.ui.cell.MovieCommentReplyCell;
import com.quavoza.dxmovie.ui.globle_event.OnVideoCacheStateChangeEvent;
import com.solravia.android.activity.StartMode;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.FlowLayout;
import com.solravia.android.controls.GridViewLayout;
import com.solravia.android.controls.ListView;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.controls.ShapeLayout;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.extra.linkage.ScrollShowLinkage;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.ContentDataInsideLoader;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.ImageUtils;
import com.solravia.android.utils.SharePreferenceUtils;
import com.solravia.android.utils.StatusBarUtils;
import com.solravia.android.utils.StringUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * Acts as an InsideLoaderView, so ContentDataInsideLoader can show its loading states inside
 * insideFL while the content in insideViewLL is fetched.
 */
@Layout(id = R.layout.view_movie_details)
public class MovieDetailsView extends BaseView implements ContentDataInsideLoader.InsideLoaderView {
    @ViewById(id = R.id.headerLL) private LinearLayout headerLL;
    @ViewById(id = R.id.movieAVPV) private AliyunVodPlayerView movieAVPV;
    @ViewById(id = R.id.adertisementIV) private ImageView adertisementIV;
    @ViewById(id = R.id.screenSL) private ShapeLayout screenSL;
    @ViewById(id = R.id.screenTV) private TextView screenTV;
    @ViewById(id = R.id.nameTV) private TextView nameTV;
    @ViewById(id = R.id.scoreTV) private TextView scoreTV;
    @ViewById(id = R.id.introduceLL) private LinearLayout introduceLL;
    @ViewById(id = R.id.playTimesTV) private TextView playTimesTV;
    @ViewById(id = R.id.tagsTV) private TextView tagsTV;
    @ViewById(id = R.id.pickLL) private LinearLayout pickLL;
    @ViewById(id = R.id.pickLVL) private ListViewLayout pickLVL;
    @ViewById(id = R.id.tagsLL) private LinearLayout tagsLL;
    @ViewById(id = R.id.tagsFL) private FlowLayout tagsFL;
    @ViewById(id = R.id.gussYouLikeLVL) private ListViewLayout gussYouLikeLVL;
    /**
     * movieContainerFL holds the player and is moved between smallScreenVideoFL and
     * fullScreenVideoFL by onScreenModeChanged; it always sits in exactly one of them.
     */
    @ViewById(id = R.id.movieContainerFL) private FrameLayout movieContainerFL;
    @ViewById(id = R.id.smallScreenVideoFL) private FrameLayout smallScreenVideoFL;
    @ViewById(id = R.id.fullScreenVideoFL) private FrameLayout fullScreenVideoFL;
    @ViewById(id = R.id.dialogCloseIV) private ImageView dialogCloseIV;
    /**
     * The introduction panel is shown and hidden by visibility only; its height is set to match
     * insideFL once layout has run.
     */
    @ViewById(id = R.id.dialogIntroduceSV) private ScrollView dialogIntroduceSV;
    @ViewById(id = R.id.dialogMovieNameTV) private TextView dialogMovieNameTV;
    @ViewById(id = R.id.dialogTimesTV) private TextView dialogTimesTV;
    @ViewById(id = R.id.dialogCategoryTV) private TextView dialogCategoryTV;
    @ViewById(id = R.id.dialogDirectorTV) private TextView dialogDirectorTV;
    @ViewById(id = R.id.dialogActorTV) private TextView dialogActorTV;
    @ViewById(id = R.id.dialogIntroduceTV) private TextView dialogIntroduceTV;

    @ViewById(id = R.id.seeDownloadLL) private LinearLayout seeDownloadLL;
    @ViewById(id = R.id.fenxiangLL) private LinearLayout fenxiangLL;
    @ViewById(id = R.id.fankuiLL) private LinearLayout fankuiLL;
    /**
     * insideFL and insideViewLL are handed to the inside loader in proviceInsideLoader and also
     * serve as the height reference for the overlay panels.
     */
    @ViewById(id = R.id.insideFL) private FrameLayout insideFL;
    @ViewById(id = R.id.insideViewLL) private LinearLayout insideViewLL;

    // 下载选集
    @ViewById(id = R.id.moviePickSubsetTV) private TextView moviePickSubsetTV;
    @ViewById(id = R.id.moviePtatusIV) private ImageView moviePtatusIV;
    @ViewById(id = R.id.movieDownloadPickFL) private FrameLayout movieDownloadPickFL;
    @ViewById(id = R.id.tvSubsetDownGVL) private GridViewLayout tvSubsetDownGVL;
    @ViewById(id = R.id.otherDownloadPickSV) private ScrollView otherDownloadPickSV;

    // 分享弹窗
    @ViewById(id = R.id.shareDialogSL) private ShapeLayout shareDialogSL;
    @ViewById(id = R.id.shareConfirmLL) private LinearLayout shareConfirmLL;
    @ViewById(id = R.id.shareCancelTV) private TextView shareCancelTV;

    // 热评、喜欢、不喜欢与收藏
    @ViewById(id = R.id.hotCommentTV) private TextView hotCommentTV;
    @ViewById(id = R.id.hotCommentLL) private LinearLayout hotCommentLL;
    @ViewById(id = R.id.likeTV) private TextView likeTV;
    @ViewById(id = R.id.likeIV) private ImageView likeIV;
    @ViewById(id = R.id.likeLL) private LinearLayout likeLL;
    @ViewById(id = R.id.hateTV) private TextView hateTV;
    @ViewById(id = R.id.hateIV) private ImageView hateIV;
    @ViewById(id = R.id.hateLL) private LinearLayout hateLL;
    @ViewById(id = R.id.collectionIV) private ImageView collectionIV;

    // 引导试看弹窗
    @ViewById(id = R.id.tryWatchTipLL) private LinearLayout tryWatchTipLL;
    @ViewById(id = R.id.tryWatchTipTV) private TextView tryWatchTipTV;

    // 评论效果
    @ViewById(id = R.id.writeCommentET) private EditText writeCommentET;
    @ViewById(id = R.id.commentContainerLL) private LinearLayout commentContainerLL;
    @ViewById(id = R.id.commentLV) private ListView commentLV;
    @ViewById(id = R.id.commentSortLL) private LinearLayout commentSortLL;
    @ViewById(id = R.id.commentSortNewTV) private TextView commentSortNewTV;
    @ViewById(id = R.id.commentSortHotTV) private TextView commentSortHotTV;
    @ViewById(id = R.id.commentSortShowLL) private LinearLayout commentSortShowLL;
    @ViewById(id = R.id.commentSortNewShowTV) private TextView commentSortNewShowTV;
    @ViewById(id = R.id.commentSortHotShowTV) private TextView commentSortHotShowTV;

    // 评论回复
    @ViewById(id = R.id.commentReplyET) private EditText commentReplyET;
    @ViewById(id = R.id.commentReplySendLL) private LinearLayout commentReplySendLL;
    @ViewById(id = R.id.commentReplyPlaceholderSP) private Space commentReplyPlaceholderSP;
    @ViewById(id = R.id.commentReplyLV) private ListView commentReplyLV;
    @ViewById(id = R.id.commentReplyDialogLL) private LinearLayout commentReplyDialogLL;
    @ViewById(id = R.id.commentReplyCloseIV) private ImageView commentReplyCloseIV;

    // 下载弹窗
    @ViewById(id = R.id.downloadIV) private ImageView downloadIV;
    @ViewById(id = R.id.downloadDialogLL) private LinearLayout downloadDialogLL;
    @ViewById(id = R.id.downloadCloseIV) private ImageView downloadCloseIV;
    @ViewById(id = R.id.pickQualityLL) private LinearLayout pickQualityLL;
    @ViewById(id = R.id.pickQualityTV) private TextView pickQualityTV;
    @ViewById(id = R.id.canUseSpaceTV) private TextView canUseSpaceTV;
    @ViewById(id = R.id.canDownloadTimeTV) private TextView canDownloadTimeTV;
    @ViewById(id = R.id.selectAllLL) private LinearLayout selectAllLL;

    /**
     * Null until bind runs. The timers check for null, but the click and player handlers
     * dereference it directly, so they assume bind has already happened.
     */
    private MovieDetailsVM vm;

    /**
     * pickAdapter is refreshed from setPlaySource as well as from bind, so the highlighted episode
     * follows every source change.
     */
    private SingleAdapter<MovieDetailsPickCM> pickAdapter = new SingleAdapter<>();
    /**
     * downloadTVAdapter gets its list in bind and is only notified when the movie has episodes,
     * because the grid is hidden for single movies.
     */
    private SingleAdapter<MovieDownloadCM> downloadTVAdapter = new SingleAdapter<>();
    private SingleAdapter<MovieSearchHotTagCM> hotTagAdapter = new SingleAdapter<>();
    private SingleAdapter<GussYouLikeCM> gusYouLikeAdapter = new SingleAdapter<>();
    private SingleAdapter<MovieCommentCM> commentAdapter = new SingleAdapter<>();
    private SingleAdapter<MovieCommentReplyCM> replyAdapter = new SingleAdapter<>();

    /**
     * Created in init and used by onAttachedToWindow and onDetachedFromWindow, so the same
     * instance is bound and unbound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set asynchronously when the service connects and cleared on disconnect. Every download
     * handler checks it for null, and updateDownloadUI passes it to the view model even when it is
     * null.
     */
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Pages the main comment list. Its execute body is set in bind, after the view model exists.
     */
    private ListViewPageLoader loader;
    /**
     * Pages the reply list. Its execute body is set only after the first reply page loads, in
     * initCommentReply or reloadCommentReply.
     */
    private ListViewPageLoader replyLoader;

    /**
     * The interval is 60 * 1000 = 60000 ms. The same delay value is passed with each history
     * report, so every call covers one minute of playback.
     */
    private UiTimer updatePlayHistoryTimer = new UiTimer(60 * 1000);
    /**
     * A dedicated single-task executor carries the 30-minute watch report, so these
     * once-per-second submissions go to their own executor and not the default one.
     */
    private ITaskExecutor recordWatchTimeExecutor = TaskExecutor.newSingleTaskExecutor();
    private UiTimer recordWatchTimeTimer = new UiTimer(1000); // 统计观看时间定时器

    /**
     * Used both to tag the share dialog when it is built and to dismiss it by id in clickShare and
     * onScreenModeChanged.
     */
    public static final String DIALOG_ID_SHARE = "DIALOG_ID_SHARE";

    /**
     * Both constructors funnel into init. init dereferences the injected view fields right away,
     * so those fields must already be filled when the super constructor returns.
     */
    public MovieDetailsView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Wires every listener, adapter and loader before a view model exists. The callbacks here only
     * read vm when they fire, which is why bind must come before playback or user input.
     */
    private void init(Context context, AttributeSet attrs) {
        movieAVPV.setOnChangeScreenModeListener(new AliyunVodPlayerView.OnChangeScreenModeListener() {
            @Override
            public void onChangeScreenMode(AliyunScreenMode currentMode) {
                if ("tv".equals("quanminyingshi")) {
                    onScreenModeChanged(currentMode == AliyunScreenMode.Full);
                }
            }
        });
        // From the try-watch overlay, "try" hides the overlay and reloads the current episode with
        // autoplay on. "See all" opens the share dialog, but only when gotoLoginIfNeed returns
        // true.
        movieAVPV.setOnTryWatchListener(new TryWatchView.OnTryWatchListener() {
            @Override
            public void onClickTry() {
                movieAVPV.showTryWatchView(false);
                movieAVPV.setAutoPlay(true);
                setPlaySource();
            }

            @Override
            public void onClickSeeAll() {
                if (DaixiongConfig.gotoLoginIfNeed()) {
                    new NormalDialog.Builder(getContext(), shareDialogSL).setDialogId(DIALOG_ID_SHARE).build().show();
                }
            }
        });
        movieAVPV.setAutoPlay(true);

        // The cache folder is a fixed "movie_cache" directory under the external storage root.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/movie_cache";// 缓存保存的地址
        movieAVPV.setPlayingCache(false, sdDir, 60 * 60, 300);

        // Each autoplay start sends one play-count report in the background. A SilentProcesser
        // shows no progress dialog.
        movieAVPV.setOnAutoPlayListener(new IAliyunVodPlayer.OnAutoPlayListener() {
            @Override
            public void onAutoPlayStarted() {
                TaskUtils.loadData(getContext(), vm.recordPlayTimesOnExe(), new SilentProcesser());
            }
        });
        // Natural completion and the player's next-episode button both go through
        // movieCompleteOrNext, so continuous play is decided in one place.
        movieAVPV.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                movieCompleteOrNext();
            }
        });
        // An index picked from the player's own episode list becomes the view model's current
        // episode, and the source is then reloaded from it.
        movieAVPV.setOnAnthologyClickListen(new AliyunVodPlayerView.OnAnthologyItemClickListener() {
            @Override
            public void onAnthologyItemClick(int index) {
                vm.pickSubset(index);
                setPlaySource();
            }
        });
        movieAVPV.setNextAnthologyClickListener(new AliyunVodPlayerView.NextAnthologyListener() {
            @Override
            public void nextAnthology() {
                movieCompleteOrNext();
            }
        });

        // On each tick the current player position and the 60000 ms delay are sent. Ticks before
        // bind are skipped by the null check.
        updatePlayHistoryTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                if (vm != null) {
                    TaskUtils.loadData(getContext(), vm.recordPlayHistoryOnExe(movieAVPV.getCurrentPosition(), updatePlayHistoryTimer.getDelay()), new SilentProcesser() {
                    });
                }
            }
        });
        // Runs every second, but only while bound and logged in. Each tick first advances
        // WatchTimeRecorder. It then sends the 3-minute report only for users who cannot withdraw,
        // and always sends the 30-minute report on recordWatchTimeExecutor, showing any returned
        // data as a toast on success.
        recordWatchTimeTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer uiTimer, UiTimer.TimerDriver timerDriver) {
                if (vm != null && User.isLogin()) {
                    WatchTimeRecorder.getInstance().onSecondTimer();
                    if (!User.getCurrentUser().canWithDraw()) {
                        TaskUtils.loadData(getContext(), vm.recordWatch3MinutesOnExe(), new SilentProcesser());
                    } // 用户不可提现状态下需要监听3分钟视频看完事件
                    TaskUtils.loadData(getContext(), vm.recordWatch30MinutesOnExe(), new SilentProcesser() {
                        @Override
                        protected void onSuccess(Object data) {
                            UiUtils.show(data);
                        }
                    }, recordWatchTimeExecutor);
                }
            }
        });

        new ScrollShowLinkage(commentLV, smallScreenVideoFL, commentSortLL, commentSortShowLL, View.GONE); // 使评论滚动时头部视频和分类固定头部显示

        // The tapped row position is used as the episode index, so the pick list must be in the
        // same order as the view model's episodes.
        pickLVL.setAdapter(pickAdapter);
        pickLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewLayout listViewLayout, View view, int position, Object model, long id) {
                vm.pickSubset(position);
                setPlaySource();
            }
        });
        tagsFL.setAdapter(hotTagAdapter);
        // A recommendation opens MovieDetailsActivity again with only the "movieID" long in the
        // bundle, using StartMode.RE_START.
        gussYouLikeLVL.setOnItemClickListener(new ListViewLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewLayout listViewLayout, View view, int position, Object model, long id) {
                Bundle data = new Bundle();
                data.putLong("movieID", ((GussYouLikeCM) model).movie.movieId);
                ActivityUtils.startActivity(MovieDetailsActivity.class, -1, data, StartMode.RE_START);
            }
        });
        gussYouLikeLVL.setAdapter(gusYouLikeAdapter);

        // onServiceConnected casts the binder to DownloadService.DownloadBinder; a binder of any
        // other type would throw ClassCastException here.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadBinder = (DownloadService.DownloadBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                downloadBinder = null;
            }
        };
        // Toggles the download of a single movie. It always uses the first episode at the chosen
        // quality index. Nothing happens if that file is already downloaded, a running download is
        // deleted, and otherwise caching starts. For example, a second tap while a download runs
        // cancels it.
        movieDownloadPickFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadBinder != null) {
                    MovieDetails movieDetails = vm.movieDetails;
                    MovieDetails.MovieInfo.Subset subset = movieDetails.movieInfo.movieSubsets.get(0);
                    MovieDetails.MovieInfo.PlayInfo playInfo = subset.playInfo.get(vm.downloadQualityIndex);
                    if (!VideoCache.checkIfDownloaded(movieDetails, subset, playInfo)) {
                        if (!downloadBinder.isDownloading(playInfo)) {
                            downloadBinder.cacheVideo(movieDetails, subset, playInfo);
                        } else {
                            downloadBinder.delete(playInfo);
                        }
                    }
                }
            }
        });

        tvSubsetDownGVL.setAdapter(downloadTVAdapter);
        // Follows the same rule as the single-movie cell, except the episode is taken from the
        // grid position. For example, tapping cell 2 toggles episode index 2 at
        // vm.downloadQualityIndex.
        tvSubsetDownGVL.setOnItemClickListener(new GridViewLayout.OnItemClickListener() {
            @Override
            public void onItemClick(LinearLayout linearLayout, View view, int position, Object model, long id) {
                if (downloadBinder != null) {
                    MovieDetails movieDetails = vm.movieDetails;
                    MovieDetails.MovieInfo.Subset subset = movieDetails.movieInfo.movieSubsets.get(position);
                    MovieDetails.MovieInfo.PlayInfo playInfo = subset.playInfo.get(vm.downloadQualityIndex);
                    if (!VideoCache.checkIfDownloaded(movieDetails, subset, playInfo)) {
                        if (!downloadBinder.isDownloading(playInfo)) {
                            downloadBinder.cacheVideo(movieDetails, subset, playInfo);
                        } else {
                            downloadBinder.delete(playInfo);
                        }
                    }
                }
            }
        });

        // The reply adapter is set before the page loader is configured on the same list. The
        // loader's execute body comes later, once a comment is chosen.
        commentReplyLV.setAdapter(replyAdapter);
        replyLoader = TaskUtils.configLoadListPageLoader(commentReplyLV);

        // headerLL becomes a list header, so the player, details and tags scroll together with the
        // comments.
        UiUtils.addViewToListViewHeader(headerLL, commentLV);
        commentLV.setAdapter(commentAdapter);
        loader = TaskUtils.configLoadListPageLoader(commentLV);
        // An anonymous user who focuses the comment box has the focus taken away and is sent to
        // the login activity, so the keyboard does not stay up for them.
        writeCommentET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !User.isLogin()) { // 如果没有登录就提示登录 同时清除焦点
                    writeCommentET.clearFocus();
                    ActivityUtils.startActivity(DaixiongConfig.loginActivityClazz);
                }
            }
        });
        // Only IME_ACTION_SEND is handled. Empty input shows a toast and consumes the action.
        // Otherwise the comment is posted behind a progress dialog, and on success the box is
        // cleared and comments reload from the first page. Other actions return false and keep
        // their default handling.
        writeCommentET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        if (UiUtils.isEmpty(writeCommentET)) {
                            UiUtils.show("评论内容为空");
                            return true;
                        }
                        TaskUtils.loadData(getContext(), vm.commentMovieOnExe(UiUtils.toString(writeCommentET)), new DialogProcesser(getContext()) {
                            @Override
                            public void onSuccess(Object data) {
                                writeCommentET.setText("");
                                reloadComment();
                            }
                        });
                        return true;
                }
                return false;
            }
        });

        // 布局完成后让简介和下载弹层与内容区等高 并让各弹层消耗点击事件
        post(new Runnable() {
            @Override
            public void run() {
                commentContainerLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 这里什么都不做 消耗点击事件
                    }
                });


                // A view's height is 0 until its first layout pass, so the copy from insideFL
                // happens inside post, after layout, to get a real height.
                dialogIntroduceSV.getLayoutParams().height = insideFL.getHeight();
                dialogIntroduceSV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 这里什么都不做 只使为了消耗掉点击事件
                    }
                });


                // The download panel gets the same insideFL height, so it covers the same content
                // area as the introduction panel.
                downloadDialogLL.getLayoutParams().height = insideFL.getHeight();
                downloadDialogLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 这里什么都不做 只使为了消耗掉点击事件
                    }
                });


                // Without a click listener, taps on empty parts of the reply panel would reach the
                // views behind it.
                commentReplyDialogLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) { // 这里什么都不做 只使为了消耗掉点击事件
                    }
                });
            }
        });
    }

    /**
     * Moves to the next episode only when the "lianxuPlayBTN" preference is on (it defaults to
     * true), the movie has episodes and the current one is not the last. For a 10-episode series,
     * finishing episode 3 autoplays episode 4, while finishing episode 10 reloads episode 10 with
     * autoplay off, so playback stops.
     */
    private void movieCompleteOrNext() {
        boolean lianxuPlay = SharePreferenceUtils.getInstance().getBooleanByDefaultSP(getContext(), "lianxuPlayBTN", true);
        if (lianxuPlay && vm.movieDetails.showPickSubset() && !vm.finalSubset()) { // 如果开启了连续播放模式
            vm.pickNextSubset();
            movieAVPV.setAutoPlay(true); // 中途播放完自动播放下一集
            setPlaySource();
        } else {
            movieAVPV.setAutoPlay(false); // 全部播放完了之后自动停止
            setPlaySource();
        }
    }

    /**
     * Stores the view model and then must pick the default episode before setPlaySource, because
     * setPlaySource reads vm.currentSubset. A saved position in seconds is turned into
     * milliseconds for seekTo; for example, 90.5 becomes 90500. After that, every panel is filled
     * from vm.movieDetails and the view-model lists.
     */
    @Override
    public void bind(IViewModel viewModel) {
        vm = (MovieDetailsVM) viewModel;
        loader.updateExecuteBody(vm.commentTaskInfo, vm.loadCommentPerPageOnExe());
        if (vm.movieDetails.showPickSubset()) {
            movieAVPV.setAnthology(vm.getSubsetNameList());
        }

        vm.pickDefaultSubset();
        setPlaySource();

        if (vm.movieDetails.second > 0) {
            movieAVPV.seekTo((int) (vm.movieDetails.second * 1000));
        }

        updateShareUI();

        ImageUtils.loadImage(vm.movieDetails.playAdv.imageUrl, adertisementIV);
        screenSL.setVisibility(StringUtils.isEmpty(vm.movieDetails.movieInfo.screen) ? View.GONE : View.VISIBLE);
        screenTV.setText(vm.movieDetails.movieInfo.screen);
        nameTV.setText(vm.movieDetails.movieInfo.name);
        scoreTV.setText(String.format(vm.movieDetails.movieInfo.score + "分"));
        // Formats playTimes with %d, so it must be an integer type; for example, 1200 becomes
        // "1200次播放".
        playTimesTV.setText(String.format("%d次播放", vm.movieDetails.movieInfo.playTimes));
        // Comma-separated type names are shown slash-separated; for example, "动作,喜剧" becomes
        // "动作/喜剧". A null or empty value gives an empty label.
        tagsTV.setText(StringUtils.isEmpty(vm.movieDetails.movieInfo.contentTypeNames) ? "" : vm.movieDetails.movieInfo.contentTypeNames.replace(',', '/'));
        hotCommentTV.setText(String.format("%d热评", vm.movieDetails.getHotCommentCount()));
        updateLikeHateUI();

        pickLL.setVisibility(vm.movieDetails.showPickSubset() ? View.VISIBLE : View.GONE);
        pickAdapter.setData(vm.pickCMList);
        pickAdapter.notifyDataSetChanged();
        // The tag section is hidden when the view model has no hot tags.
        tagsLL.setVisibility(vm.hotTagCMList.size() == 0 ? View.GONE : View.VISIBLE);
        hotTagAdapter.setData(vm.hotTagCMList);
        hotTagAdapter.notifyDataSetChanged();
        gusYouLikeAdapter.setData(vm.gussYouLikeCMList);
        gusYouLikeAdapter.notifyDataSetChanged();
        // The inline sort bar and the floating copy shown by ScrollShowLinkage are both hidden
        // when there are no comments.
        commentSortShowLL.setVisibility(vm.commentCMList.size() == 0 ? View.GONE : View.VISIBLE);
        commentSortLL.setVisibility(vm.commentCMList.size() == 0 ? View.GONE : View.VISIBLE);
        updateSortType();
        commentAdapter.setData(vm.commentCMList);
        commentAdapter.notifyDataSetChanged();

        dialogMovieNameTV.setText(vm.movieDetails.movieInfo.name);
        dialogTimesTV.setText(String.format("%d次播放", vm.movieDetails.movieInfo.playTimes));
        dialogCategoryTV.setText(StringUtils.isEmpty(vm.movieDetails.movieInfo.contentTypeNames) ? "" : vm.movieDetails.movieInfo.contentTypeNames.replace(',', '/'));
        dialogDirectorTV.setText(vm.movieDetails.movieInfo.director);
        dialogActorTV.setText(vm.movieDetails.movieInfo.actors);
        dialogIntroduceTV.setText(vm.movieDetails.movieInfo.profile);

        // Only the data is set here. updateDownloadUI, called next, notifies the grid when the
        // movie has episodes.
        downloadTVAdapter.setData(vm.downloadCMList);
        updateDownloadUI();

        updateCollectionUI();
    }

    private void updateCollectionUI() {
        collectionIV.setImageResource(vm.movieDetails.collection ? R.drawable.icon_collectioned : R.drawable.icon_collection);
    }

    private void updateShareUI() {
    }

    /**
     * Shows the raw counts from movieInfo, so it is called again after a like or hate succeeds to
     * display the counts the view model holds.
     */
    private void updateLikeHateUI() {
        hateTV.setText(String.format("%d", vm.movieDetails.movieInfo.hateNum));
        likeTV.setText(String.format("%d", vm.movieDetails.movieInfo.likeNum));
    }

    /**
     * Keeps the inline and floating sort bars in sync. "New" is highlighted when sortType equals
     * SORT_TIME, and any other value highlights "hot". sortType must not be null, because equals
     * is called on it.
     */
    private void updateSortType() {
        commentSortNewTV.setTextColor(vm.sortType.equals(DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME) ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.color_grey_6c6c6c));
        commentSortNewShowTV.setTextColor(vm.sortType.equals(DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME) ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.color_grey_6c6c6c));
        commentSortHotTV.setTextColor(vm.sortType.equals(DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME) ? getResources().getColor(R.color.color_grey_6c6c6c) : getResources().getColor(R.color.main_color));
        commentSortHotShowTV.setTextColor(vm.sortType.equals(DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME) ? getResources().getColor(R.color.color_grey_6c6c6c) : getResources().getColor(R.color.main_color));
    }

    /**
     * Shows the current quality name and has the view model recompute download states from the
     * binder, which may still be null. A single movie then shows its one cell; its status icon is
     * hidden for STATUS_NONE and switched between the download and play images for STATUS_DOWNLOAD
     * and STATUS_PLAY. A series shows the grid. Free space is refreshed in both cases.
     */
    private void updateDownloadUI() {
        pickQualityTV.setText(vm.getCurrentQulityName());

        vm.updateDownloadCMListByDownloadService(downloadBinder);

        if (!vm.movieDetails.showPickSubset()) {
            movieDownloadPickFL.setVisibility(View.VISIBLE);
            otherDownloadPickSV.setVisibility(View.GONE);
            moviePickSubsetTV.setText(vm.movieDetails.movieInfo.name);
            moviePtatusIV.setVisibility(vm.movieDownloadCM.status == MovieDownloadCM.STATUS_NONE ? View.GONE : View.VISIBLE);
            if (vm.movieDownloadCM.status == MovieDownloadCM.STATUS_DOWNLOAD) {
                moviePtatusIV.setImageResource(R.drawable.download_download);
            } else if (vm.movieDownloadCM.status == MovieDownloadCM.STATUS_PLAY) {
                moviePtatusIV.setImageResource(R.drawable.download_play);
            }
        } else {
            movieDownloadPickFL.setVisibility(View.GONE);
            otherDownloadPickSV.setVisibility(View.VISIBLE);
            downloadTVAdapter.notifyDataSetChanged();
        }
        updateSpaceUI();
    }

    /**
     * Opens the same share dialog as the try-watch overlay's "see all", and also only when
     * gotoLoginIfNeed returns true.
     */
    @ViewClick(ids = R.id.tryWatchTipTV)
    private void tryWatchTipTV(View v) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            new NormalDialog.Builder(getContext(), shareDialogSL).setDialogId(DIALOG_ID_SHARE).build().show();
        }
    }

    /**
     * One handler opens the introduction panel from the summary row and closes it from the panel's
     * close icon.
     */
    @ViewClick(ids = {R.id.introduceLL, R.id.dialogCloseIV})
    private void clickIntroduce(View v) {
        switch (v.getId()) {
            case R.id.introduceLL:
                dialogIntroduceSV.setVisibility(View.VISIBLE);
                break;
            case R.id.dialogCloseIV:
                dialogIntroduceSV.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the feedback screen with the movie name passed under the "movieName" key.
     */
    @ViewClick(ids = R.id.fankuiLL)
    private void fankuiLL(View v) {
        ActivityUtils.startActivity(AdviceActivity.class, "movieName", vm.movieDetails.movieInfo.name);
    }

    /**
     * Shares the share link with the horizontal cover and a title built from the movie name. Only
     * a successful share reaches onShareSuccess.
     */
    @ViewClick(ids = R.id.fenxiangLL)
    private void fenxiangLL(View v) {
        UMShareUtils.shareUrl((Activity) getContext(), vm.movieDetails.shareLink, vm.movieDetails.movieInfo.coverImageHorizontal
                , String.format("《%s》高清点击即可观看", vm.movieDetails.movieInfo.name)
                , "我刚刚找到在线的，注册就能免费看。", new UMShareUtils.OnShareListener() {
                    @Override
                    public void onSuccess() {
                        onShareSuccess();
                    }
                });
    }

    /**
     * Reports the daily share in the background and clears shareStatus on the loaded details.
     * After 1000 ms the player resumes and the try-watch overlay is hidden.
     */
    private void onShareSuccess() {
        TaskUtils.loadData(getContext(), vm.daliyShareOnExe(), new SilentProcesser() {
        });
        vm.movieDetails.shareStatus = false;
        updateShareUI();
        postDelayed(new Runnable() { // 延迟一秒后继续播放并隐藏试看提示
            @Override
            public void run() {
                movieAVPV.start();
                movieAVPV.showTryWatchView(false);
            }
        }, 1000);
    }

    /**
     * Scrolls the comment list so the sort bar lands just below the small video frame. For
     * example, with the sort bar at y=1400 and a 600 px frame at y=0, the distance is 1400 - (0 +
     * 600) = 800 px, scrolled over 500 ms. The same two-int array is reused for both window
     * positions.
     */
    @ViewClick(ids = R.id.hotCommentLL)
    private void hotCommentLL(View v) {
        if (vm.movieDetails != null) {
            int[] position = new int[2];
            commentSortLL.getLocationInWindow(position);
            int commentSortLLYPosition = position[1];

            smallScreenVideoFL.getLocationInWindow(position);
            int smallScreenVideoFLYPosition = position[1];

            int distance = commentSortLLYPosition - (smallScreenVideoFLYPosition + smallScreenVideoFL.getHeight());
            commentLV.smoothScrollBy(distance, 500);
        }
    }

    /**
     * Runs only once the user is logged in. The clicked view's id picks TYPE_LIKE or TYPE_HATE,
     * and the counters are redrawn after the request succeeds.
     */
    @ViewClick(ids = {R.id.likeLL, R.id.hateLL})
    private void clickLikeOrHate(View v) {
        DaixiongConfig.executeAfterUserLogined(new Runnable() {
            @Override
            public void run() {
                String type = null;
                switch (v.getId()) {
                    case R.id.likeLL:
                        type = DaixiongHttpUtils.MovieLikeOrHateSend.TYPE_LIKE;
                        break;
                    case R.id.hateLL:
                        type = DaixiongHttpUtils.MovieLikeOrHateSend.TYPE_HATE;
                        break;
                }
                TaskUtils.loadData(getContext(), vm.likeOrHateOnExe(type), new SilentProcesser() {
                    @Override
                    protected void onSuccess(Object data) {
                        updateLikeHateUI();
                    }
                });
            }
        });
    }

    /**
     * Each sort type has two views, one in each sort bar. The chosen type is stored on the view
     * model, both bars are recolored, and comments reload from the first page.
     */
    @ViewClick(ids = {R.id.commentSortNewTV, R.id.commentSortHotTV, R.id.commentSortNewShowTV, R.id.commentSortHotShowTV})
    private void clickSortType(View v) {
        switch (v.getId()) {
            case R.id.commentSortNewTV:
            case R.id.commentSortNewShowTV:
                vm.sortType = DaixiongHttpUtils.GetMovieCommentSend.SORT_TIME;
                break;
            case R.id.commentSortHotTV:
            case R.id.commentSortHotShowTV:
                vm.sortType = DaixiongHttpUtils.GetMovieCommentSend.SORT_HOT;
                break;
        }
        updateSortType();
        reloadComment();
    }

    /**
     * Resets paging to the start page before loading, so the new sort or new comment replaces the
     * list and is not appended. The adapter is only notified, not given a new list, so it keeps
     * showing the list object passed in bind.
     */
    private void reloadComment() {
        vm.commentTaskInfo.loadStartPage();
        TaskUtils.loadData(getContext(), vm.commentTaskInfo, vm.loadCommentPerPageOnExe(), new SilentProcesser() {
            @Override
            protected void onSuccess(Object data) {
                commentSortShowLL.setVisibility(vm.commentCMList.size() == 0 ? View.GONE : View.VISIBLE);
                commentSortLL.setVisibility(vm.commentCMList.size() == 0 ? View.GONE : View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
                hotCommentTV.setText(String.format("%d热评", vm.movieDetails.getHotCommentCount()));
            }
        });
    }

    /**
     * Tapping a comment cell opens the reply panel and loads that comment's replies.
     */
    @Subscribe
    public void ClickCommentEvent(MovieCommentCell.ClickCommentEvent event) {
        commentReplyDialogLL.setVisibility(View.VISIBLE);
        initCommentReply(event.movieCommentCM.movieComment);
    }

    /**
     * Stores the tapped comment and makes its id the reply target, then loads the first reply
     * page. On success the reply page loader gets its execute body and the adapter gets the reply
     * list, so paging the replies works only after this first load.
     */
    private void initCommentReply(MovieComment movieComment) {
        vm.movieComment = movieComment;
        vm.commentID = movieComment.id;
        vm.commentReplyTaskInfo.loadStartPage();
        TaskUtils.loadData(getContext(), vm.commentReplyTaskInfo, vm.loadReplyPerPageOnExe(), new SilentProcesser() {
            @Override
            protected void onSuccess(Object data) {
                replyLoader.updateExecuteBody(vm.commentReplyTaskInfo, vm.loadReplyPerPageOnExe());
                replyAdapter.setData(vm.replayCMList);
                replyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Behaves like initCommentReply but keeps the current comment. It is used after a reply is
     * sent, to show the list from its first page.
     */
    private void reloadCommentReply() {
        vm.commentReplyTaskInfo.loadStartPage();
        TaskUtils.loadData(getContext(), vm.commentReplyTaskInfo, vm.loadReplyPerPageOnExe(), new SilentProcesser() {
            @Override
            protected void onSuccess(Object data) {
                replyLoader.updateExecuteBody(vm.commentReplyTaskInfo, vm.loadReplyPerPageOnExe());
                replyAdapter.setData(vm.replayCMList);
                replyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requires login and non-empty text. On success the input is cleared and the list reloads.
     */
    @ViewClick(ids = R.id.commentReplySendLL)
    private void commentReplySendLL(View v) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            if (UiUtils.isEmpty(commentReplyET)) {
                UiUtils.show("评论内容为空");
            } else {
                TaskUtils.loadData(getContext(), vm.commentReplyMovieOnExe(UiUtils.toString(commentReplyET)), new DialogProcesser(getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        commentReplyET.setText("");
                        // Sets the reply target back to the top comment, because
                        // ClickCommentReplyEvent may have pointed it at a single reply before this
                        // send.
                        vm.commentID = vm.movieComment.id;
                        reloadCommentReply();
                    }
                });
            }
        }
    }

    @ViewClick(ids = R.id.commentReplyCloseIV)
    private void commentReplyCloseIV(View v) {
        commentReplyDialogLL.setVisibility(View.GONE);
    }

    /**
     * Asks the server to toggle the collection state, then sets the icon and toast from the
     * collection flag the view model holds afterwards.
     */
    @ViewClick(ids = R.id.collectionIV)
    private void collectionIV(View v) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            TaskUtils.loadData(getContext(), vm.collectionOnExe(), new SilentProcesser() {
                @Override
                protected void onSuccess(Object data) {
                    collectionIV.setImageResource(vm.movieDetails.collection ? R.drawable.icon_collectioned : R.drawable.icon_collection);
                    UiUtils.show(vm.movieDetails.collection ? "收藏成功" : "取消收藏");
                }
            });
        }
    }

    /**
     * Both opening and closing pass through the login check first. Opening hides the keyboard,
     * refreshes the download states, and shows the panel 100 ms later.
     */
    @ViewClick(ids = {R.id.downloadCloseIV, R.id.downloadIV})
    private void clickDownload(View v) {
        if (DaixiongConfig.gotoLoginIfNeed()) {
            switch (v.getId()) {
                case R.id.downloadCloseIV:
                    downloadDialogLL.setVisibility(View.GONE);
                    break;
                case R.id.downloadIV:
                    AppUtils.hideSoftInput();
                    updateDownloadUI();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialogLL.setVisibility(View.VISIBLE);
                        }
                    }, 100); // 收起软键盘后再显示下载弹窗
                    break;
            }
        }
    }

    /**
     * Any change in a cached video's state redraws the whole download panel, including per-episode
     * status icons.
     */
    @Subscribe
    public void OnDownloadStateChangeEvent(OnVideoCacheStateChangeEvent event) {
        updateDownloadUI();
    }

    /**
     * Progress ticks only change free space, so only that label is redrawn.
     */
    @Subscribe
    public void OnProgressTimerEvent(DownloadService.OnProgressTimerEvent event) {
        updateSpaceUI();
    }

    /**
     * Measures free space on the device data directory, not on external storage, and formats it
     * through convertFileUnitString.
     */
    private void updateSpaceUI() {
        canUseSpaceTV.setText(String.format("当前剩余内存%s", DaixiongConfig.convertFileUnitString(Environment.getDataDirectory().getFreeSpace())));
    }

    /**
     * Tapping a reply brings up the keyboard on the reply box and targets that reply's id, so the
     * next send answers the reply and not the top comment.
     */
    @Subscribe
    public void ClickCommentReplyEvent(MovieCommentReplyCell.ClickCommentReplyEvent event) {
        AppUtils.showSoftInput(commentReplyET);
        vm.commentID = event.movieCommentReplyCM.movieCommentReply.id;
    }

    /**
     * The picked position becomes downloadQualityIndex, which the download handlers use directly
     * as the index into each episode's playInfo list. The grid is redrawn with states for that
     * quality.
     */
    @ViewClick(ids = R.id.pickQualityLL)
    private void pickQualityLL(View v) {
        DialogUtils.showQuickPick(getContext(), "清晰度", new ListViewLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewLayout listViewLayout, View view, int position, Object model, long id) {
                vm.downloadQualityIndex = position;
                vm.updateDownloadCMListByDownloadService(downloadBinder);
                pickQualityTV.setText(vm.getCurrentQulityName());
                downloadTVAdapter.notifyDataSetChanged();
            }
        }, vm.getQualityNameList());
    }

    @ViewClick(ids = R.id.selectAllLL)
    private void selectAllLL(View v) {
        UiUtils.show("还在开发中");
    }

    /**
     * Opens the screen that lists cached videos.
     */
    @ViewClick(ids = R.id.seeDownloadLL)
    private void seeDownloadLL(View v) {
        ActivityUtils.startActivity(VideoCacheActivity.class);
    }

    /**
     * Confirm shares through the circle-share variant with the same link, cover and text as
     * fenxiangLL. Both confirm and cancel dismiss the dialog by DIALOG_ID_SHARE afterwards.
     */
    @ViewClick(ids = {R.id.shareConfirmLL, R.id.shareCancelTV})
    private void clickShare(View v) {
        switch (v.getId()) {
            case R.id.shareConfirmLL:
                UMShareUtils.shareUrlWechatCircle((Activity) getContext(), vm.movieDetails.shareLink, vm.movieDetails.movieInfo.coverImageHorizontal
                        , String.format("《%s》高清点击即可观看", vm.movieDetails.movieInfo.name)
                        , "我刚刚找到在线的，注册就能免费看。", new UMShareUtils.OnShareListener() {
                            @Override
                            public void onSuccess() {
                                onShareSuccess();
                            }
                        });
                break;
            case R.id.shareCancelTV:
                break;
        }
        DialogUtils.dismissDialog(DIALOG_ID_SHARE);
    }

    /**
     * Every click on either bound view falls to the default case and hides the soft keyboard.
     */
    @ViewClick(ids = {2131297121, 2131296655})
    private void clickCommentOutside(View v) {
        switch (v.getId()) {
            default:
                AppUtils.hideSoftInput();
                return;
        }
    }

    /**
     * Full screen follows the device orientation: landscape is treated as full screen and anything
     * else as small screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenModeChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Closes the keyboard, every overlay panel and every dialog before moving the player. The
     * container is detached from its current parent first, because Android throws
     * IllegalStateException when adding a view that still has a parent. The status bar is hidden
     * in full screen and shown in small screen.
     */
    private void onScreenModeChanged(boolean isFullScreenMode) {
        AppUtils.hideSoftInput();
        dialogIntroduceSV.setVisibility(View.GONE);
        downloadDialogLL.setVisibility(View.GONE);
        DialogUtils.dismissDialog(DIALOG_ID_SHARE);
        commentReplyDialogLL.setVisibility(View.GONE);
        DialogUtils.dismissDialog();

        UiUtils.clearParent(movieContainerFL);
        if (isFullScreenMode) {
            fullScreenVideoFL.addView(movieContainerFL);
            StatusBarUtils.visiable(ActivityUtils.getTopActivity(), false);
        } else {
            smallScreenVideoFL.addView(movieContainerFL);
            StatusBarUtils.visiable(ActivityUtils.getTopActivity(), true);
        }
    }

    /**
     * Always sets the cover image. With at least one episode, it shows an episode title only for
     * series, marks the current index in the player, and refreshes the pick list. It then plays
     * the local path of the episode's high-quality file when downloaded, or a VidSts source built
     * from the episode's playId and the view model's STS credentials. With no episodes, it only
     * shows the no-source toast.
     */
    private void setPlaySource() {
        movieAVPV.setCoverUri(vm.movieDetails.movieInfo.coverImageHorizontal);

        if (vm.movieDetails.movieInfo.movieSubsets != null && vm.movieDetails.movieInfo.movieSubsets.size() != 0) {
            movieAVPV.setAnthologyTitle(vm.movieDetails.showPickSubset() ? vm.currentSubset.term : null);
            movieAVPV.updateSet(vm.getCurrentSubsetIndex());
            pickAdapter.notifyDataSetChanged();

            if (vm.isCurrentSubsetDownload()) { // 已下载的剧集直接播放本地文件
                AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
                alsb.setSource(vm.getCurrentSubsetHighPlayInfoPath());
                alsb.setTitle(vm.movieDetails.movieInfo.name);
                AliyunLocalSource localSource = alsb.build();
                movieAVPV.setLocalSource(localSource);
            } else {
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                aliyunVidSts.setVid(String.valueOf(vm.currentSubset.playId));
                aliyunVidSts.setAcId(vm.aliPlayConfig.accessKeyId);
                aliyunVidSts.setAkSceret(vm.aliPlayConfig.accessKeySecret);
                aliyunVidSts.setSecurityToken(vm.aliPlayConfig.secretToken);
                aliyunVidSts.setTitle(vm.movieDetails.movieInfo.name);
                movieAVPV.setVidSts(aliyunVidSts);
            }
        } else {
            UiUtils.show("暂无播放源");
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. downloadBinder arrives later in
     * onServiceConnected, so it can still be null right after attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().bindService(new Intent(getContext(), DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Undoes the bind made in onAttachedToWindow with the same connection object.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unbindService(serviceConnection);
    }

    /**
     * Must be paired with onStop: the player resumes and both timers start, and onStop cancels
     * them.
     */
    public void onResume() {
        movieAVPV.onResume();
        updatePlayHistoryTimer.schedule();
        recordWatchTimeTimer.schedule();
    }

    public void onStop() {
        movieAVPV.onStop();
        updatePlayHistoryTimer.cancle();
        recordWatchTimeTimer.cancle();
    }

    /**
     * Only the player is released here. Timers are cancelled in onStop and the service is unbound
     * on detach.
     */
    public void onDestroy() {
        movieAVPV.onDestroy();
    }

    /**
     * Back presses go to the player, so its own go-back handling runs.
     */
    public void onBackPressed() {
        movieAVPV.clickGoBack();
    }

    /**
     * The loader overlays its states on insideFL and shows insideViewLL when content is ready.
     */
    @Override
    public ContentDataInsideLoader.InsideLoader proviceInsideLoader() {
        return new ContentDataInsideLoader.InsideLoader(insideFL, insideViewLL);
    }
}
