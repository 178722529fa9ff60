/*
 * A full-screen short-video player view. During construction it keeps the screen on, enables
 * autoplay, sets up a playing cache under external storage and loads a fixed play source. It has
 * no lifecycle of its own: the host must forward resume, stop, destroy and back-press calls
 * through the public methods here.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.SimonLittleVodPlayerView;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.LittleVideoVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_little_video)
public class LittleVideoView extends BaseView {
    @ViewById(id = R.id.movieAVPV)private SimonLittleVodPlayerView movieAVPV;

    private LittleVideoVM vm;

    public LittleVideoView(Context context) {
        super(context);
        init(context, null);
    }
    public LittleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        // Runs inside the constructors, so the injected player view must already exist when the
        // super constructor returns.
        movieAVPV.setKeepScreenOn(true);

        movieAVPV.setAutoPlay(true);
        // The cache folder is "movie_cache" under the external storage root.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/movie_cache";
        // The max-duration argument is 60 * 60 = 3600. Caching is passed false, so only the path
        // and limits are set here.
        movieAVPV.setPlayingCache(false, sdDir, 60 * 60, 300L);
        setPlaySource();
    }

    /**
     * 播放参数类 {@link PlayParameter}。
     */
    private void setPlaySource() {
        movieAVPV.setCoverUri("https://img3.doubanio.com/view/photo/l/public/p2524219892.webp");
        //本地：URL播放本地media
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // The source is always the constant URL from PlayParameter, not anything from the bound
        // view model.
        alsb.setSource(PlayParameter.PLAY_PARAM_URL);
        // Only for rtmp URLs is an explicit empty title set on the builder; other schemes leave
        // the title unset.
        if ("rtmp".equals(Uri.parse(PlayParameter.PLAY_PARAM_URL).getScheme())) {
            alsb.setTitle("");
        }
        AliyunLocalSource localSource = alsb.build();
        if(movieAVPV != null){
            movieAVPV.setLocalSource(localSource);
        }
    }
    /**
     * These lifecycle forwards must be called by the owning activity; otherwise the player keeps
     * running across pause and stop.
     */
    public void onResume() {
        movieAVPV.onResume();
    }

    public void onStop(){
        movieAVPV.onStop();
    }

    public void onDestroy(){
        movieAVPV.onDestroy();
    }

    public void onBackPressed() {
        movieAVPV.clickGoBack();
    }

    @Override
    public void bind(IViewModel model) {
        // The model is stored but never read here; playback is fully driven by setPlaySource.
        vm = (LittleVideoVM)model;
    }
}
