/*
 * Inflates one full-screen page per video and binds only its cover image. Holder hands the page's
 * player container and cover view to the base class contract.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavoza.dxmovie.R;
import com.solravia.android.utils.ImageUtils;

/**
 * 小视频列表的适配器：每页一个全屏封面，播放时播放器放在封面下面。
 */
public class VideoListAdapter extends BaseVideoListAdapter {
    private final Context context;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_little_video_page, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        Holder h = (Holder) holder;
        // Holders are recycled, so the cover is made visible on each bind rather than keeping a
        // reused page's earlier state.
        h.coverIV.setVisibility(View.VISIBLE);
        // The image URL is movieInfo.coverImageHorizontal of the video at this position.
        ImageUtils.loadImage(list.get(position).getMovieDetails().movieInfo.coverImageHorizontal, h.coverIV);
    }

    static class Holder extends BaseHolder {
        private final FrameLayout containerFL;
        private final ImageView coverIV;

        Holder(View itemView) {
            super(itemView);
            containerFL = itemView.findViewById(R.id.littleVideoContainerFL);
            coverIV = itemView.findViewById(R.id.littleVideoCoverIV);
        }

        @Override
        public ViewGroup getContainerView() {
            return containerFL;
        }

        @Override
        public View getCoverView() {
            return coverIV;
        }
    }
}
