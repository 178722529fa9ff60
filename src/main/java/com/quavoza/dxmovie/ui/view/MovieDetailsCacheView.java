/*
 * Plays a movie file from a local path in a player view forced to landscape, taking cover, title
 * and an optional episode label from the bound view model. bind supplies the source; the host must
 * then forward resume, stop, destroy and back presses through the methods at the end.
 */
package com.quavoza.dxmovie.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.quavoza.dxmovie.R;
import com.quavoza.dxmovie.application.vm.MovieDetailsCacheVM;
import com.quavoza.dxmovie.ui.base.BaseView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.view_movie_details_cache)
public class MovieDetailsCacheView extends BaseView {
    @ViewById(id = R.id.movieAVPV)
    private AliyunVodPlayerView movieAVPV;
    private MovieDetailsCacheVM vm;

    public MovieDetailsCacheView(Context context) {
        super(context);
        init(context, null);
    }

    public MovieDetailsCacheView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    private void init(Context context, AttributeSet attr) {
        // Autoplay is on only for the first source: the completion handler switches it off before
        // setting the same source again, so that reload runs with autoplay off.
        movieAVPV.setAutoPlay(true);
        movieAVPV.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() { @Override public void onCompletion() {
            movieAVPV.setAutoPlay(false);
            setPlaySource();
        }});
        // Landscape is forced and the orientation watchdog disabled right after, so the view is
        // not meant to follow device rotation.
        movieAVPV.changedToLandScape(true, true);
        movieAVPV.disableOrientationWatchdog();
    }

    @Override
    public void bind(IViewModel viewModel) {
        vm = (MovieDetailsCacheVM)viewModel;

        setPlaySource();
    }

    private void setPlaySource() {
        movieAVPV.setCoverUri(vm.movieDetails.movieInfo.coverImageHorizontal);
        // The episode label is set only when the movie offers a subset pick; otherwise null is
        // passed and vm.subset is not read.
        movieAVPV.setAnthologyTitle(vm.movieDetails.showPickSubset() ? vm.subset.term : null);
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(vm.filePath);
        alsb.setTitle(vm.movieDetails.movieInfo.name);
        AliyunLocalSource localSource = alsb.build();
        movieAVPV.setLocalSource(localSource);
    }

    /**
     * These three only forward to the player; the host must call them from its own lifecycle for
     * the player to receive those events.
     */
    public void onResume() { movieAVPV.onResume(); }

    public void onStop() { movieAVPV.onStop(); }

    public void onDestroy() { movieAVPV.onDestroy(); }

    public void onBackPressed() {
        movieAVPV.clickGoBack();
    }
}
