/*
 * Owns the video list that subclasses bind. It replaces the list wholesale or appends to it,
 * sending the matching RecyclerView notification each time. Holders expose a player container and
 * a cover view.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.videolist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器基类：持有视频列表，每页的 holder 提供放播放器的容器和封面。
 */
public abstract class BaseVideoListAdapter extends RecyclerView.Adapter<BaseVideoListAdapter.BaseHolder> {
    protected final List<IVideoSourceModel> list = new ArrayList<>();

    /**
     * 列表本身（不是副本），调用方可直接修改后再通知适配器
     */
    public List<IVideoSourceModel> getDataList() {
        return list;
    }

    public void refreshData(List<IVideoSourceModel> data) {
        list.clear();
        list.addAll(data);
        // notifyDataSetChanged also makes the layout manager's onItemsChanged run, which
        // PagerLayoutManager uses to repeat its init callback.
        notifyDataSetChanged();
    }

    public void addMoreData(List<IVideoSourceModel> data) {
        // Start is read before addAll; e.g. 20 items plus 20 new ones notify range (20, 20).
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /** 播放器视图放入的容器 */
        public abstract ViewGroup getContainerView();

        /** 播放首帧前显示的封面 */
        public abstract View getCoverView();
    }
}
