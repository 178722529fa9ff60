/*
 * Shows a full-screen feed of videos paged one per screen, moving one shared player view into the
 * current page's holder while AlivcQuickPlayer plays that item and prepares its neighbours.
 * PagerLayoutManager callbacks update mCurrentPosition, ask OnRefreshDataListener for more items
 * when few remain, and refresh the overlay labels. The host answers a request with refreshData,
 * addMoreData or loadFailure, each of which clears isLoadingData. Overlay buttons run VideoVM
 * tasks through TaskUtils for the item at mCurrentPosition. setAdapter must come before data or
 * paging, and the host must forward onPause/onResume; attach and detach start and stop a
 * ten-second progress timer.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.User;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.infrastructure.utils.UMShareUtils;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoVM;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.controls.ListViewLayout;
import com.solravia.android.controls.animator.IAnimator;
import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.controls.dialog.default_view.QuickPickCM;
import com.solravia.android.task.task_extension.UiTimer;
import com.solravia.android.task.task_extension.transponder.DialogProcesser;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.utils.AppUtils;
import com.solravia.android.utils.DialogUtils;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.UiUtils;
import com.solravia.android.utils.support.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频列表
 */

public class AlivcVideoListView extends FrameLayout implements IAliyunVodPlayer.OnLoadingListener {
    /**
     * The comment sheet and the more-menu sheet are both built with this id, and every close and
     * cancel button dismisses by it.
     */
    public static final String DIALOG_ID_SHARE = "DIALOG_ID_SHARE";
    /**
     * When fewer than this many items remain after the current page, a load-more request is sent.
     */
    private static final int DEFAULT_PRELOAD_NUMBER = 5;
    // 播放器列表设置
    private int mPlayerCount = 3;
    /**
     * Starts as an empty list in init, then setAdapter replaces it with the adapter's own data
     * list. Removals made here therefore change what the adapter shows.
     */
    private List<IVideoSourceModel> list;
    private Context mContext;
    private BaseVideoListAdapter adapter;
    private AlivcQuickPlayer mQuickPlayer;
    /**
     * A single container holding the TextureView and the pause icon; it is moved from holder to
     * holder rather than created per page.
     */
    private View mPlayerViewContainer;
    private GestureDetector gestureDetector;
    private ImageView mPlayIcon;
    /**
     * Set by onPause and cleared by onResume. While it is true, startPlay records a deferred start
     * instead of starting the player.
     */
    private boolean isBackground;
    /**
     * True when startPlay ran in the background; onResume then starts that video fresh instead of
     * resuming.
     */
    private boolean hasInvokPlayOnBackground = false;
    // 是否被点击暂停
    private boolean isPauseClick = false;
    /**
     * The index in list of the page being shown. It starts at 0 and is set by the page callbacks
     * and by refreshData(list, position).
     */
    private int mCurrentPosition;
    private TextView nameTV;
    private TextView zanNumTV;
    private LinearLayout moreLL;
    private TextView commmentNumTV;
    private ImageView moreIV;
    private LinearLayout zannumLL;
    private LinearLayout commentnumLL;
    private TextView cancelTV;
    private FrameLayout menuFL;
    private TextView collectTV;
    private TextView reportTV;
    private LinearLayout etcommentLL;
    private ImageView shareIV;
    private RecyclerViewEmptySupport recycler;
    private ImageView backIV;
    private LinearLayout backLL;
    private PagerLayoutManager pagerLayoutManager;
    private SwipeRefreshLayout refreshView;

    // 是否正在加载中
    private boolean isLoadingData;
    // 是否已经到最后，是则不加载
    private boolean isEnd;

    // 刷新回调接口
    private OnRefreshDataListener onRefreshDataListener;
    private TextureView mTextureView;
    /**
     * Host listener that receives every loading event from the player and from this view's own
     * OnLoadingListener methods.
     */
    private IAliyunVodPlayer.OnLoadingListener mLoadingListener;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener mTimeExpiredErrorListener;


    public CloseActivityListner listner;
    private VideoVM vm;
    private EditText commentET;
    private TextView sendTV;
    private LinearLayout commentLL;
    private ListView commentLV;
    private FrameLayout conmmentFL;
    private ImageView closeIV;

    /**
     * 更新视频观看进度
     */
    private UiTimer updatePlayHistoryTimer = new UiTimer(10 * 1000);
    /**
     * Filled from vm.cmList each time the comment task for the current video succeeds.
     */
    private SingleAdapter<CommnetDetailsCM> commentAdapter = new SingleAdapter<>();

    /**
     * initPlayer runs first because it builds mQuickPlayer and the player container. mInitView
     * must follow init, since it attaches listeners to views that init looks up. The timer body
     * only runs after onAttachedToWindow schedules it.
     */
    public AlivcVideoListView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initPlayer();
        init();
        mInitView();
        updatePlayHistoryTimer.setUiTimerExecuteBody(new UiTimer.UiTimerExecuteBody() {
            @Override
            public void onExecute(UiTimer timer, UiTimer.TimerDriver timerDriver) {
                // Guards an empty or not-yet-filled list, since the timer can fire before data
                // arrives.
                if (mCurrentPosition > -1 && mCurrentPosition < list.size()) {
                    MovieDetails movieDetails = list.get(mCurrentPosition).getMovieDetails();
                    // Progress is recorded only for a logged-in user and a movie with at least one
                    // subset. The result is handled by a SilentProcesser, so nothing is shown to
                    // the user.
                    if (vm != null && User.isLogin() && movieDetails.movieInfo.movieSubsets.size() > 0) {
                        TaskUtils.loadData(getContext(), vm.recordPlayHistoryOnExe(mQuickPlayer.getCurrentPosition(), movieDetails), new SilentProcesser() {

                        });
                    }
                }
            }
        });
    }

    /**
     * The attribute constructor always throws, so this view can only be created in code with the
     * one-argument constructor.
     */
    private AlivcVideoListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        throw new IllegalArgumentException("this view isn't allow create by xml");
    }

    private void mInitView() {
        // The cast requires the context to be an Activity. Hiding the keyboard also hides the
        // comment input bar.
        AppUtils.setOnSoftKeyBoardChangeListener((Activity) getContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                commentLL.setVisibility(View.GONE);
            }
        });
        backLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listner != null) {
                    listner.closeFinish();
                }
            }
        });
        etcommentLL.setOnClickListener(new OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // Proceeds only when gotoLoginIfNeed returns true. The edit text is made focusable
                // and focused before the input method is asked to show.
                if (DaixiongConfig.gotoLoginIfNeed()) {
                    commentLL.setVisibility(View.VISIBLE);
                    commentET.setFocusable(true);
                    commentET.setFocusableInTouchMode(true);
                    commentET.requestFocus();
                    // This call needs API 21, which is why the click method carries the
                    // RequiresApi annotation.
                    commentET.setShowSoftInputOnFocus(true);
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentET, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        sendTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast and leaves the bar open.
                if (UiUtils.isEmpty(commentET)) {
                    UiUtils.show("评论内容不能为空", Gravity.CENTER);
                } else {
                    // The bar is hidden before the request is sent. The text is cleared only on
                    // success, so the typed comment survives a failed send.
                    commentLL.setVisibility(View.GONE);
                    TaskUtils.loadData(getContext(), vm.commentSendOnExe(list.get(mCurrentPosition).getMovieDetails().movieInfo.id, UiUtils.toString(commentET)), new SilentProcesser() {
                        @Override
                        protected void onSuccess(Object data) {
                            UiUtils.show("评论成功", Gravity.CENTER);
                            commentET.getText().clear();
                            //隐藏软键盘
                            AppUtils.hideSoftInput(commentET);
                        }
                    });
                }
            }
        });
        zannumLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DaixiongConfig.gotoLoginIfNeed()) {
                    // The details object is captured at click time, so the increment lands on the
                    // liked video even if the page changes before the task finishes.
                    final MovieDetails likedMovieDetails = list.get(mCurrentPosition).getMovieDetails();
                    TaskUtils.loadData(getContext(), vm.dianZanOnExe(likedMovieDetails.movieInfo.id), new SilentProcesser() {
                        @Override
                        protected void onSuccess(Object data) {
                            // The liked video's count is raised locally after success rather than reloaded.
                            likedMovieDetails.movieInfo.likeNum++;
                            // The label is read again from the current position. If the page
                            // changed meanwhile, it shows the current item's count.
                            zanNumTV.setText(String.format("%d", list.get(mCurrentPosition).getMovieDetails().movieInfo.likeNum));
                        }
                    });
                }
            }
        });
        commentnumLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPosition != -1) {
                    // The comment sheet is shown right away, and its list is filled when the task
                    // succeeds. Until then, the empty view set in init is displayed.
                    TaskUtils.loadData(getContext(), vm.commentOnExe(list.get(mCurrentPosition).getMovieDetails().movieInfo.id), new DialogProcesser(getContext()) {
                        @Override
                        protected void onSuccess(Object data) {
                            commentAdapter.setData(vm.cmList);
                            commentAdapter.notifyDataSetChanged();

                        }
                    });
                    new NormalDialog.Builder(getContext(), conmmentFL)
                            .setDialogId(DIALOG_ID_SHARE)
                            // 设置对话框动画
                            .setDialogAnimationId(IAnimator.WINDOW_ANIM_BOTTOM_ID)
                            .build()
                            .show();
                }
            }
        });
        closeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismissDialog(DIALOG_ID_SHARE);
            }
        });
        // Opens the collect/report/cancel menu as a bottom sheet under the shared dialog id.
        moreLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new NormalDialog.Builder(getContext(), menuFL)
                        .setDialogId(DIALOG_ID_SHARE)
                        // 设置对话框动画
                        .setDialogAnimationId(IAnimator.WINDOW_ANIM_BOTTOM_ID)
                        .build()
                        .show();
            }
        });
        cancelTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismissDialog(DIALOG_ID_SHARE);
            }
        });
        collectTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast and the button label are both chosen from the collection flag as it
                // stands after the task completes.
                if (DaixiongConfig.gotoLoginIfNeed()) {
                    TaskUtils.loadData(getContext(), vm.collectOnExe(list.get(mCurrentPosition).getMovieDetails()), new SilentProcesser() {
                        @Override
                        protected void onSuccess(Object data) {
                            UiUtils.show(list.get(mCurrentPosition).getMovieDetails().collection ? "收藏成功" : "取消成功");
                            updateCollectionUI();
                        }
                    });
                }

                // The menu is dismissed whether or not the login check passed.
                DialogUtils.dismissDialog(DIALOG_ID_SHARE);
            }
        });
        reportTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text of the picked option is sent as the report reason. The menu below is
                // dismissed as soon as the pick list is shown, not after a pick.
                DialogUtils.showQuickPick(getContext(), "举报", new ListViewLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(ListViewLayout parent, View view, int position, Object item, long itemId) {
                        String content = ((QuickPickCM) item).text.toString();
                        TaskUtils.loadData(getContext(), vm.reportXiaoshipinOnExe(content), new SilentProcesser() {
                            @Override
                            protected void onSuccess(Object data) {
                                UiUtils.show("已举报", Gravity.CENTER);
                            }
                        });
                    }
                }, "低俗色情", "标题夸张", "封面令人反感", "内容质量差", "广告软文", "侵权（抄袭，侵权名誉等）", "标题夸张");
                DialogUtils.dismissDialog(DIALOG_ID_SHARE);
            }
        });
        shareIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the current item's link, horizontal cover image and name.
                UMShareUtils.shareUrl((Activity) getContext(), list.get(mCurrentPosition).getMovieDetails().shareLink, list.get(mCurrentPosition).getMovieDetails().movieInfo.coverImageHorizontal, String.format("我正在观看小视频《%s》", list.get(mCurrentPosition).getMovieDetails().movieInfo.name), "快点过来跟我一起观看吧！", new UMShareUtils.OnShareListener() {
                    @Override
                    public void onSuccess() {
                        UiUtils.show("分享成功");
                    }
                });
            }
        });
    }

    /**
     * Requires mCurrentPosition to be a valid index into list.
     */
    private void updateCollectionUI() {
        collectTV.setText(list.get(mCurrentPosition).getMovieDetails().collection ? "取消收藏" : "收藏");
    }

    public void setCloseListner(CloseActivityListner listner) {
        this.listner = listner;
    }

    private void initPlayer() {
        mPlayerViewContainer = View.inflate(getContext(), R.layout.layout_player_view, null);
        mTextureView = mPlayerViewContainer.findViewById(R.id.video_textureview);
        mPlayIcon = mPlayerViewContainer.findViewById(R.id.iv_play_icon);

        // onDown must return true, or the detector gets no further events and onSingleTapConfirmed
        // never fires. A confirmed tap toggles pause.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onPauseClick(); // 处理手势点击
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        mPlayerViewContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the video hides the comment input bar before the gesture is
                // checked.
                commentLL.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }
        });
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface becomes available once the container is attached in a visible
                // holder, and it is handed straight to the player.
                mQuickPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The surface is released here, and returning true tells TextureView not to
                // release it again. A new surface arrives when startPlay re-attaches the
                // container.
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mQuickPlayer = new AlivcQuickPlayer(getContext());
        mQuickPlayer.setOnPlayerFirstFrameShowedListener(new AlivcQuickPlayer.OnPlayerFirstFrameShowedListener() {
            @Override
            public void onFrameShow() {
                // On the first rendered frame, the current page's cover image is hidden so the
                // video shows through.
                BaseVideoListAdapter.BaseHolder holder = (BaseVideoListAdapter.BaseHolder) recycler.findViewHolderForLayoutPosition(mCurrentPosition);
                if (holder != null) {
                    holder.getCoverView().setVisibility(View.GONE);
                }
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadEnd();
                }
            }
        });
        // Each player loading event is passed on to the host listener when one is set.
        mQuickPlayer.setLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadStart();
                }
            }

            @Override
            public void onLoadEnd() {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadEnd();
                }
            }

            @Override
            public void onLoadProgress(int percent) {
                if (mLoadingListener != null) {
                    mLoadingListener.onLoadProgress(percent);
                }
            }
        });

        mQuickPlayer.setTimeExpiredListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                if (mTimeExpiredErrorListener != null) {
                    mTimeExpiredErrorListener.onTimeExpiredError();
                }
            }
        });
    }

    public void setTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener mTimeExpiredErrorListener) {
        this.mTimeExpiredErrorListener = mTimeExpiredErrorListener;
    }

    private void init() {
        list = new ArrayList<>();

        // Inflated into this FrameLayout (attachToRoot is true), so every overlay view below comes
        // from that layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_video_list, this, true);
        recycler = view.findViewById(R.id.recycler);
        refreshView = view.findViewById(R.id.refresh_view);
        backIV = view.findViewById(R.id.backIV);
        moreIV = view.findViewById(R.id.moreIV);
        moreLL = view.findViewById(R.id.moreLL);
        backLL = view.findViewById(R.id.backLL);
        nameTV = view.findViewById(R.id.nameTV);
        etcommentLL = view.findViewById(R.id.etcommentLL);
        commentnumLL = view.findViewById(R.id.commentnumLL);
        commmentNumTV = view.findViewById(R.id.commmentNumTV);
        zannumLL = view.findViewById(R.id.zannumLL);
        zanNumTV = view.findViewById(R.id.zanNumTV);
        shareIV = view.findViewById(R.id.shareIV);
        commentLL = view.findViewById(R.id.commentLL);
        commentET = view.findViewById(R.id.commentET);
        sendTV = view.findViewById(R.id.sendTV);
        conmmentFL = view.findViewById(R.id.conmmentFL);
        closeIV = view.findViewById(R.id.closeIV);
        commentLV = view.findViewById(R.id.commentLV);
        menuFL = view.findViewById(R.id.menuFL);
        collectTV = view.findViewById(R.id.collectTV);
        reportTV = view.findViewById(R.id.reportTV);
        cancelTV = view.findViewById(R.id.cancelTV);
        vm = new VideoVM();
        commentLV.setAdapter(commentAdapter);
        commentLV.setEmptyView(view.findViewById(R.id.ll_empty));
        refreshView.setColorSchemeColors(Color.YELLOW, Color.GREEN, Color.BLUE, Color.RED);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshDataListener != null) {
                    // The flag is raised so page callbacks don't start a load-more during a pull
                    // refresh. refreshData or loadFailure clears it.
                    isLoadingData = true;
                    onRefreshDataListener.onRefresh();
                }
            }
        });
        recycler.setHasFixedSize(true);
        recycler.setEnabled(false);
        // Each page is sized to the full screen height, so one item fills the view.
        recycler.getLayoutParams().height = UiUtils.screenHeight();
        pagerLayoutManager = new PagerLayoutManager(mContext);
        pagerLayoutManager.setItemPrefetchEnabled(true);
        recycler.setLayoutManager(pagerLayoutManager);
        pagerLayoutManager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.e("", "onInitComplete mCurrentPosition= " + mCurrentPosition);
                // 以第一个可见的位置作为当前位置
                int position = pagerLayoutManager.findFirstVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mCurrentPosition = position;
                }

                // 剩余视频不足时加载更多
                int count = adapter.getItemCount();
                // Asks for more when fewer than DEFAULT_PRELOAD_NUMBER items remain. For example,
                // count 12 and position 8 leaves 4, so loading starts. isLoadingData is set first so that
                // later page callbacks don't send a second request before addMoreData or
                // refreshData clears it.
                if (((count - position) < DEFAULT_PRELOAD_NUMBER) && !isLoadingData && !isEnd) {
                    isLoadingData = true;
                    loadMore();
                }

                // The first visible item starts playing, and mLastStopPosition is cleared so the
                // next selection of that page is treated as a repeat.
                startPlay(mCurrentPosition);
                mLastStopPosition = -1;

                Log.e("", "onInitComplete mCurrentPosition= " + mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e("AlivcQuickPlayer", "onPageRelease" + position);
                // Only releasing the page being played stops playback. Going forward from 4 with
                // mPlayerCount 3 prepares items 5 and 6; going back prepares 3 and 2.
                if (mCurrentPosition == position) {
                    mLastStopPosition = position;
                    stopPlay();
                    if (isNext) {
                        for (int i = 1; i < mPlayerCount; i++) {
                            prepareVideo(position + i);
                        }
                    } else {
                        for (int i = 1; i < mPlayerCount; i++) {
                            prepareVideo(position - i);
                        }
                    }
                    // The cover is shown again so the released page shows its image rather than a
                    // stale frame.
                    BaseVideoListAdapter.BaseHolder holder = (BaseVideoListAdapter.BaseHolder) recycler.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        holder.getCoverView().setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("AlivcQuickPlayer", "onPageSelected" + position);
                // A repeated callback for the playing page is ignored. A page that was just
                // released and then selected again (mLastStopPosition equals position) plays once
                // more.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    Log.e("AlivcQuickPlayer", "mCurrentPosition == position");
                    return;
                }
                mCurrentPosition = position;
                // 小于加载数，加载更多
                int count = adapter.getItemCount();
                if (((count - position) < DEFAULT_PRELOAD_NUMBER) && !isLoadingData && !isEnd) {
                    isLoadingData = true;
                    loadMore();
                }
                // On the last item with no more pages, a toast tells the user the list has ended.
                if (count == position + 1 && isEnd) {
                    Toast.makeText(getContext(), "已经是最后一个视频了", Toast.LENGTH_SHORT).show();
                }

                startPlay(position);
            }
        });
    }

    /**
     * Out-of-range positions are skipped, such as position - 2 near the top or the end of the
     * list.
     */
    private void prepareVideo(int position) {
        Log.e("AlivcQuickPlayer", "prepareVideo" + position);
        if (position >= 0 && position < list.size()) {
            IVideoSourceModel video = list.get(position);
            mQuickPlayer.prepare(video);
        }
    }

    /**
     * The container is detached from whichever holder it sits in before the player is stopped.
     */
    private void stopPlay() {
        ViewParent parent = mPlayerViewContainer.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mPlayerViewContainer);
        }
        mQuickPlayer.stopPlay();
    }

    private void startPlay(int position) {
        // An out-of-range index returns early, leaving the overlay labels unchanged.
        if (position < 0 || position >= list.size()) {
            return;
        }
        IVideoSourceModel video = list.get(position);
        Log.e("AlivcQuickPlayer", "startPlay" + position);
        mPlayIcon.setVisibility(View.GONE);
        isPauseClick = false;
        BaseVideoListAdapter.BaseHolder holder = (BaseVideoListAdapter.BaseHolder) recycler.findViewHolderForLayoutPosition(position);
        // The container may still sit in another holder, so it is removed before being added to
        // the new one.
        ViewParent parent = mPlayerViewContainer.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(mPlayerViewContainer);
        }
        if (holder != null) {
            // Index 0 places the video beneath the holder's other children, such as the cover,
            // which onFrameShow later hides.
            holder.getContainerView().addView(mPlayerViewContainer, 0);
        }
        // In the background, the start is only recorded, and onResume performs it.
        if (!isBackground) {
            mQuickPlayer.startPlay(video);
        } else {
            hasInvokPlayOnBackground = true;
        }
        nameTV.setText(video.getMovieDetails().movieInfo.name);
        // These labels read mCurrentPosition rather than position. Every caller sets it to
        // position first, so both name the same item.
        zanNumTV.setText(String.format("%d", list.get(mCurrentPosition).getMovieDetails().movieInfo.likeNum));
        commmentNumTV.setText(String.format("%d", list.get(mCurrentPosition).getMovieDetails().getHotCommentCount()));
        updateCollectionUI();

    }

    /**
     * Index of the page last stopped by onPageRelease, or -1 when none.
     */
    private int mLastStopPosition = -1;

    private void loadMore() {
        if (onRefreshDataListener != null) {
            onRefreshDataListener.onLoadMore();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<IVideoSourceModel> list) {
        // Hidden entries are removed from the caller's list in place before the adapter receives
        // it.
        clearNotShowVideo(list);
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        // Fresh data clears the end flag, so paging may load more again.
        isEnd = false;
        isLoadingData = false;
        adapter.refreshData(list);
    }

    /**
     * 刷新数据并滚动到指定位置
     */
    public void refreshData(List<IVideoSourceModel> list, int position) {
        // The position is clamped first. For a list of 5 and position 7, it becomes 4; for an
        // empty list, it becomes -1.
        int totalCount = list.size();
        if (position < 0) {
            position = 0;
        }
        if (totalCount <= position) {
            position = totalCount - 1;
        }

        // 统计指定位置之前不显示的视频数
        int removeCount = 0;
        // Hidden items before the target are counted because clearNotShowVideo will remove them.
        // For position 4 with items 1 and 2 hidden, the current index becomes 2.
        for (int i = 0; i < totalCount; i++) {
            if (i < position) {
                IVideoSourceModel video = list.get(i);
                if (video.getSourceType() == VideoSourceType.TYPE_ERROR_NOT_SHOW) {
                    removeCount++;
                }
            }
        }

        mCurrentPosition = position - removeCount;

        // 刷新数据
        refreshData(list);
        recycler.scrollToPosition(mCurrentPosition);
    }

    /**
     * 清除不显示的视频
     */
    private void clearNotShowVideo(List<IVideoSourceModel> list) {
        // The iterator's remove avoids a concurrent-modification error, but the list must be
        // modifiable.
        Iterator<IVideoSourceModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            IVideoSourceModel model = iterator.next();
            if(model.getSourceType() == VideoSourceType.TYPE_ERROR_NOT_SHOW){
                iterator.remove();
            }
        }
    }

    /**
     * 添加更多数据
     */
    public void addMoreData(List<IVideoSourceModel> list) {
        // A page of 7 marks the end and a page of 10 does not. A null page also marks the end and
        // adds nothing.
        if (list != null) {
            if (list.size() < 10) { //默认10个一页
                isEnd = true; //不够10个的话，说明后面没有更多数据
            } else {
                isEnd = false;
            }
        } else {
            isEnd = true;
        }
        if (list != null) {
            clearNotShowVideo(list);
        }

        // Cleared even when the page is null, so paging can request again unless isEnd blocks it.
        isLoadingData = false;
        if (adapter != null && list != null) {
            adapter.addMoreData(list);
        }
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * These forward to the same host listener as the player's own loading callbacks.
     */
    @Override
    public void onLoadStart() {
        if (mLoadingListener != null) {
            mLoadingListener.onLoadStart();
        }
    }

    @Override
    public void onLoadEnd() {
        if (mLoadingListener != null) {
            mLoadingListener.onLoadEnd();
        }
    }

    @Override
    public void onLoadProgress(int percent) {
        if (mLoadingListener != null) {
            mLoadingListener.onLoadProgress(percent);
        }
    }

    public void setLoadingListener(IAliyunVodPlayer.OnLoadingListener mLoadingListener) {
        this.mLoadingListener = mLoadingListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    /**
     * The host calls this when the screen is paused. It shows the play icon and pauses the player.
     */
    public void onPause() {
        isBackground = true;
        mPlayIcon.setVisibility(VISIBLE);
        mQuickPlayer.pausePlay();
    }

    /**
     * A start deferred while in the background is performed now; otherwise the player resumes. The
     * deferred start needs mCurrentPosition to be a valid index.
     */
    public void onResume() {
        isBackground = false;
        mPlayIcon.setVisibility(GONE);
        if (hasInvokPlayOnBackground) {
            hasInvokPlayOnBackground = false;
            IVideoSourceModel video = list.get(mCurrentPosition);
            mQuickPlayer.startPlay(video);
        } else {
            mQuickPlayer.resumePlay();
        }
    }


    /**
     * Each call flips between paused and playing, and the play icon is shown while paused.
     */
    public void onPauseClick() {
        if (isPauseClick) { // 恢复视频播放
            isPauseClick = false;
            mPlayIcon.setVisibility(View.GONE);
            mQuickPlayer.resumePlay();
        } else {
            isPauseClick = true;
            mPlayIcon.setVisibility(View.VISIBLE);
            mQuickPlayer.pausePlay();
        }
    }

    /**
     * 设置播放器个数
     */
    public void setPlayerCount(int playerCount) {
        // Out-of-range requests are clamped. For example, 12 becomes 10 and 1 becomes 3, and the
        // player is given the same limit.
        if (playerCount < 3) {
            mPlayerCount = 3;
        } else if (playerCount > 10) {
            mPlayerCount = 10;
        } else {
            mPlayerCount = playerCount;
        }
        mQuickPlayer.setMaxVideoCount(mPlayerCount);
    }

    public void setAdapter(BaseVideoListAdapter adapter) {
        this.adapter = adapter;
        recycler.setAdapter(adapter);
        // From here on, list and the adapter share one data list.
        list = adapter.getDataList();
    }

    /**
     * 删除当前正在播放的视频
     */
    public void removeCurrentPlayVideo() {
        // If the last of 5 items (index 4) is playing, the view first scrolls to 3, then index 4
        // is removed and the adapter is told to redraw.
        stopPlay();
        // 如果正在播放的视频为最后一个，而且还有上一个，则滚动到上一个
        int tempCurrentPostion = mCurrentPosition;
        if (tempCurrentPostion == (list.size() - 1) && list.size() >= 2) {
            recycler.scrollToPosition(tempCurrentPostion - 1);
        }
        list.remove(tempCurrentPostion);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载失败时结束刷新状态
     */
    public void loadFailure() {
        // A later page change may ask again.
        isLoadingData = false;
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Progress recording starts only while the view is attached to a window.
        updatePlayHistoryTimer.schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the timer and releases every player instance, so the view is not meant
        // to play after it is detached.
        updatePlayHistoryTimer.cancle(); // 停止倒计时
        mQuickPlayer.releaseAll();
    }

    /**
     * onRefresh comes from the pull gesture and onLoadMore from paging near the end. The host
     * replies with refreshData, addMoreData or loadFailure.
     */
    public interface OnRefreshDataListener {
        /**
         * 刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * Called when the back area is clicked; nothing else in this view closes the screen.
     */
    public interface CloseActivityListner {
        void closeFinish();
    }
}
