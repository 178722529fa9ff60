/*
 * Shows a user's offline video caches in two lists, one for downloads in progress and one for
 * finished ones, with tabs to switch between them, an edit bar to pick and delete entries, and a
 * footer that starts or pauses every download. The finished list is filled in bind. The
 * in-progress list comes from a bound download service: onAttachedToWindow binds, the connection
 * callback fills the list from the binder's task map and registers progress listeners, and
 * onDetachedFromWindow unregisters them and unbinds. The connection callback and click handlers
 * read vm, so bind must supply it before the service connects. Bus events for state changes, the
 * progress timer and picks refresh the lists, the storage text and the delete button.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.cm.VideoCachedCM;
import com.quavoza.dxmovie.application.cm.VideoCachingCM;
import com.quavoza.dxmovie.application.vm.VideoCacheVM;
import com.quavoza.dxmovie.domain.entity.VideoCache;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongConfig;
import com.quavoza.dxmovie.ui.activity.MovieDetailsCacheActivity;
import com.quavoza.dxmovie.ui.activity.SaveNumActivity;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.quavoza.dxmovie.ui.globle_event.OnVideoCacheStateChangeEvent;
import com.solravia.android.adapter.SingleAdapter;
import com.solravia.android.model.IViewModel;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.ActivityUtils;
import com.solravia.android.utils.BusUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

/**
 * 离线缓存页面VIew
 */
@Layout(id = R.layout.view_video_cache)
public class VideoCacheView extends BaseView {
    @ViewById(id = R.id.cacheingLV) private ListView cacheingLV;
    @ViewById(id = R.id.cachedLV) private ListView cachedLV;
    @ViewById(id = R.id.editLL) private  LinearLayout editLL;
    @ViewById(id = R.id.statusLL) private  LinearLayout statusLL;
    @ViewById(id = R.id.cachingLL) private  LinearLayout cachingLL;
    @ViewById(id = R.id.cachedLL) private  LinearLayout cachedLL;
    @ViewById(id = R.id.cacheingEmptyLL) private  LinearLayout cacheingEmptyLL;
    @ViewById(id = R.id.cachedCountLL) private  LinearLayout cachedCountLL;
    @ViewById(id = R.id.cachedTV) private TextView cachedTV;
    @ViewById(id=R.id.cachingTV) private TextView cachingTV;
    @ViewById(id=R.id.cachingV) private  View cachingV;
    @ViewById(id=R.id.cachedV) private  View cachedV;
    @ViewById(id=R.id.spaceTV) private  TextView spaceTV;
    @ViewById(id=R.id.pickAllTV) private TextView pickAllTV;
    @ViewById(id=R.id.deleteTV) private  TextView deleteTV;
    @ViewById(id=R.id.cacheSwitchLL) private LinearLayout cacheSwitchLL;
    @ViewById(id=R.id.cacheSwitchTV) private TextView cacheSwitchTV;
    @ViewById(id = R.id.cacheSwitchIV) private ImageView cacheSwitchIV;
    @ViewById(id = R.id.cachedCountTV) private TextView cachedCountTV;
    @ViewById(id = R.id.statusBottomLL) private  LinearLayout statusBottomLL;

    /**
     * Created once in init and reused for every bind and unbind, so unbindService gets the same
     * instance that bindService registered.
     */
    private ServiceConnection serviceConnection;
    /**
     * Null until the service connects and again after an unexpected disconnect.
     * updateCacheStatusUI dereferences it without a check, so each of its callers runs only after
     * confirming the binder is set.
     */
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Supplied by bind; the connection callback and all click and event handlers read it.
     */
    private VideoCacheVM vm;
    /**
     * The adapters are built when the fields are initialised, so init can attach them to the
     * lists; bind and the service callback later only swap in data.
     */
    private SingleAdapter<VideoCachingCM> cachingAdapter = new SingleAdapter<>();
    private SingleAdapter<VideoCachedCM> cachedAdapter = new SingleAdapter<>();

    public VideoCacheView(Context context) {
        super(context);
        init(context, null);
    }

    public VideoCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from both constructors right after super. It attaches the adapters and item click
     * handling, and builds the service connection without binding it; binding waits for
     * onAttachedToWindow.
     */
    private void init(Context context, AttributeSet attrs) {
        cacheingLV.setAdapter(cachingAdapter);
        cachingAdapter.setEmptyView(cacheingEmptyLL);// 设置缓存中为空时的占位图布局
        // Runs on every layout pass and is never removed, so the empty placeholder keeps the
        // in-progress list's current height even when that height changes.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // 设置空白占位布局的大小和ListView大小一样
                cacheingEmptyLL.getLayoutParams().height = cacheingLV.getHeight();
            }
        });
        cachedLV.setAdapter(cachedAdapter);
        // A tap on a finished item opens the cached details page and passes the movie id and
        // subset id under the keys "movieId" and "subsetId".
        cachedAdapter.setOnItemClickListener(cachedLV, new SingleAdapter.OnItemClickListener<VideoCachedCM>() { // 跳转到完整起详情页面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, VideoCachedCM model) {
                Bundle data = new Bundle();
                data.putLong("movieId", model.movieDetails.movieInfo.id);
                data.putLong("subsetId", model.subset.id);
                ActivityUtils.startActivity(MovieDetailsCacheActivity.class, data);
            }
        });
        // 下载服务的连接
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                downloadBinder = (DownloadService.DownloadBinder) service;
                // 初始化 caching 的缓存Model对象
                vm.initCacheingCMList(downloadBinder.getTaskInfoMap().values());
                // The adapter is handed the model's list after initCacheingCMList has filled it,
                // so the list shows the service's current tasks.
                cachingAdapter.setData(vm.cachingCMList);
                cachingAdapter.notifyDataSetChanged();
                // 设置下载监听器
                vm.registerProgressListener(downloadBinder, cachingAdapter);
                // Safe to call here because downloadBinder was assigned at the start of this
                // callback.
                updateCacheStatusUI();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The progress listeners are removed while the binder is still set, because
                // unregisterProgressListener takes the binder as an argument.
                vm.unregisterProgressListener(downloadBinder);
                downloadBinder = null;
            }
        };
    }

    @Override
    public void bind(IViewModel model) {
        // Only the finished list is filled here; the in-progress list stays empty until the
        // service connects. updateSortUI(true) means the page always opens on the in-progress tab.
        vm = (VideoCacheVM) model;
        cachedAdapter.setData(vm.cachedCMList);
        cachedAdapter.notifyDataSetChanged();// 通知列表更新数据
        updateSortUI(true);// 切换到缓存中的显示界面
        updateSpaceUI();
    }


    @ViewClick(ids = {R.id.cachingLL, R.id.cachedLL})
    private void clickSort(View v) {
        switch (v.getId()) {
            case R.id.cachingLL:
                updateSortUI(true);
                break;
            case R.id.cachedLL:
                updateSortUI(false);
                break;
        }
    }

    @ViewClick(ids = R.id.cacheSwitchLL)
    private void cacheSwitchLL(View v) {
        if (downloadBinder != null) {
            // 当前全部停止就全部下载，否则停止全部
            if (downloadBinder.isAllStop()) {
                downloadBinder.startAll();
            } else {
                downloadBinder.stopAll();
            }
            updateCacheStatusUI();
        }
    }

    @ViewClick(ids = R.id.cachedCountLL)
    private void cachedCountLL(View v) {
        ActivityUtils.startActivity(SaveNumActivity.class);
    }

    @ViewClick(ids = {R.id.deleteTV, R.id.pickAllTV})
    private void clickEdit(View v) {
        switch (v.getId()) {
            case R.id.pickAllTV:// 全选
                // After everything is picked, an OnPickEvent is posted on the bus and this view's
                // own OnPickEvent handler updates the delete button, rather than a direct call.
                vm.pickAll();
                cachingAdapter.notifyDataSetChanged();
                cachedAdapter.notifyDataSetChanged();
                BusUtils.post(getContext(), new OnPickEvent());
                break;
            case R.id.deleteTV:// 删除选中项
                // vm.caching, set by updateSortUI, decides the target. In-progress entries are
                // deleted through the service and are skipped silently while it is unbound.
                // Finished entries are removed through VideoCache.
                if (vm.caching) {// 如果是缓存中删除
                    if (downloadBinder != null) {
                        downloadBinder.delete(vm.getNeedDeleteCachingMovieList());
                    }
                } else {
                    VideoCache.getVideoCache().deleteMovie(vm.getNeedDeleteCachedMovieList());
                }
                break;
        }
    }

    // 显示选择列表
    private void updateSortUI(boolean caching) {
        // vm.caching is written before any other step, because clickEdit later reads it to decide
        // which list a delete applies to. Both tabs are first reset to grey and hidden, and then
        // only the chosen tab is highlighted and shown.
        vm.caching = caching;
        cachingTV.setTextColor(getResources().getColor(R.color.color_grey_999999));
        cachingV.setVisibility(INVISIBLE);
        cacheingLV.setVisibility(INVISIBLE);
        cachedTV.setTextColor(getResources().getColor(R.color.color_grey_999999));
        cachedV.setVisibility(INVISIBLE);
        cachedLV.setVisibility(INVISIBLE);

        cacheingLV.setVisibility(INVISIBLE);
        cachedLV.setVisibility(INVISIBLE);
        vm.updateCMList();
        if (caching) {// 缓存中显示
            cachingTV.setTextColor(getResources().getColor(R.color.main_color));
            cachingV.setVisibility(VISIBLE);
            cacheingLV.setVisibility(VISIBLE);
            cachingAdapter.notifyDataSetChanged();// 通知列表更新数据
            cacheingLV.setVisibility(VISIBLE);
            // The start/pause footer is shown only on the in-progress tab and is hidden on the
            // finished tab.
            statusBottomLL.setVisibility(VISIBLE);
        } else {// 缓存完成显示；
            cachedTV.setTextColor(getResources().getColor(R.color.main_color));
            cachedV.setVisibility(VISIBLE);
            cachedLV.setVisibility(VISIBLE);
            cachedAdapter.notifyDataSetChanged();// 通知列表更新数据
            cachedLV.setVisibility(VISIBLE);
            statusBottomLL.setVisibility(GONE);
        }
        updateDeleteButtonUI();
    }

    /**
     * Public entry point that toggles edit mode. The status bar and the edit bar always show
     * opposite visibility, and both lists are redrawn so each item can reflect the new mode.
     */
    public void switchBottomStatusUI() {// 删除的时候切换底部布局
        vm.edit = !vm.edit;
        vm.updateCMList();
        statusLL.setVisibility(vm.edit ? GONE : VISIBLE);
        editLL.setVisibility(vm.edit ? VISIBLE : GONE);
        cachingAdapter.notifyDataSetChanged();
        cachedAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void OnVideoCacheStateChangeEvent(OnVideoCacheStateChangeEvent event) { // 视频下载状态改变的回调
        // Before the service connects (its onCreate posts this event) the connection fills the lists.
        if (downloadBinder == null) {
            // Returns early without a binder, which leaves every list and label untouched until
            // onServiceConnected fills them.
            return;
        }
        // 缓存中的数据
        vm.unregisterProgressListener(downloadBinder);
        vm.initCacheingCMList(downloadBinder.getTaskInfoMap().values());
        vm.updateCMList();
        cachingAdapter.notifyDataSetChanged();
        vm.registerProgressListener(downloadBinder, cachingAdapter);

        // 缓存成功的数据
        vm.initCachedCMList();
        cachedAdapter.notifyDataSetChanged();

        updateSpaceUI(); // 更新缓存空间
        updateCacheStatusUI();
        updateDeleteButtonUI(); //更新删除按钮
    }

    @Subscribe
    public void OnProgressTimerEvent(DownloadService.OnProgressTimerEvent event) {
        // 更新空间
        updateSpaceUI();
    }

    private void updateSpaceUI() {
        // The used figure adds the in-progress download size to the finished cache size. The free
        // figure is Environment.getDataDirectory().getFreeSpace(), in bytes, before it is passed
        // to convertFileUnitString.
        spaceTV.setText(String.format("已占用%s/剩余%s",
            DaixiongConfig.convertFileUnitString(DownloadService.getCachingMovieSize() + VideoCache.getCacheMovieSize()),
            DaixiongConfig.convertFileUnitString(Environment.getDataDirectory().getFreeSpace())));
    }

    private void updateCacheStatusUI() {
        // 是否全停止
        cacheSwitchTV.setText(downloadBinder.isAllStop() ? "全部开始" : "全部暂停");
        cacheSwitchIV.setImageResource(downloadBinder.isAllStop() ? R.drawable.download_start : R.drawable.download_stop);
        cachedCountTV.setText(String.format("同时缓存个数(%d)", downloadBinder.getDownloadCount()));
    }

    private void updateDeleteButtonUI() {
        // The pick count drives both the text and the enabled state. For example, 3 picks give
        // "删除(3)" in the main colour, enabled, while 0 picks give a grey, disabled "删除".
        boolean isAllPick = vm.isAllPick();
        pickAllTV.setText(isAllPick ? "取消全选" : "全选");
        int pickCount = vm.getPickMovieCount();
        deleteTV.setTextColor(pickCount > 0 ? getResources().getColor(R.color.main_color) : getResources().getColor(R.color.color_grey_999999));
        deleteTV.setEnabled(pickCount > 0);
        if (pickCount > 0) {
            deleteTV.setText(String.format("删除(%d)", pickCount));
        } else {
            deleteTV.setText("删除");
        }
    }

    @Subscribe
    public void OnPickEvent(OnPickEvent event) {
        updateDeleteButtonUI();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // BIND_AUTO_CREATE starts the service if it is not running. onServiceConnected arrives
        // asynchronously, after this method returns.
        getContext().bindService(new Intent(getContext(), DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding calls no onServiceDisconnected, so the listeners are dropped here; a new attach registers them again.
        if (downloadBinder != null) {
            vm.unregisterProgressListener(downloadBinder);
        }
        // This pairs with the bindService in onAttachedToWindow and uses the same connection
        // object.
        getContext().unbindService(serviceConnection);
    }

    /**
     * Links one in-progress model to the adapter. Each progress callback writes offset, length and
     * speed into the model and then redraws the whole list, not just that row.
     */
    public static class OnProcessListenerImpl implements DownloadService.OnProgressListener {
        private VideoCachingCM videoCachingCM;
        private SingleAdapter<VideoCachingCM> singleAdapter;

        public OnProcessListenerImpl(VideoCachingCM videoCachingCM, SingleAdapter<VideoCachingCM> singleAdapter) {
            this.videoCachingCM = videoCachingCM;
            this.singleAdapter = singleAdapter;
        }

        @Override public void progress(long currentOffset, long totalLength, long speed) {
            videoCachingCM.currentOffset = currentOffset;
            videoCachingCM.totalLength = totalLength;
            videoCachingCM.speed = speed;
            singleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A field-less marker event: posting it tells subscribers that the pick selection changed.
     */
    public static class OnPickEvent {}
}
