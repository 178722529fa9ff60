/*
 * Cell model for an in-progress download shown by VideoCachingCell. It copies the byte offset and
 * total from a DownloadService task and derives a percentage from them.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseCM;
import com.quavoza.dxmovie.infrastructure.DownloadService;
import com.quavoza.dxmovie.ui.cell.VideoCachingCell;
import com.solravia.android.model.IView;

@SuppressWarnings("all")
public class VideoCachingCM extends BaseCM {
    public DownloadService.TaskInfo taskInfo;
    public boolean pick = false, showPick;
    public long currentOffset, totalLength, speed;

    public VideoCachingCM(DownloadService.TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        currentOffset = taskInfo.currentOffset;
        totalLength = taskInfo.totalLength;
    }

    /**
     * Integer percentage in long arithmetic, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
     * A zero total returns 0 instead of dividing by zero.
     */
    public int getProgress() {
        return totalLength == 0 ? 0 : (int)(currentOffset * 100 / totalLength);
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return VideoCachingCell.class;
    }
}
