/*
 * Shows a list of image paths in a full-screen dialog built around a PhotoViewPreviewPictureView.
 * Overloads without a Context use ActivityUtils.getTopActivity(), and overloads without a position
 * start at index 0. All of them end in the four-argument showDialog, which fills the view before
 * building and showing the dialog.
 */
package com.solravia.android.controls.image.photo_view;

import android.content.Context;

import com.solravia.android.controls.dialog.NormalDialog;
import com.solravia.android.utils.ActivityUtils;

import java.util.List;

public final class PhotoViewUtils {

    /**
     * 加载指定列表大图
     * @param imagePathList
     */
    public static void showDialog(List<String> imagePathList) {
        showDialog(ActivityUtils.getTopActivity(), imagePathList);
    }

    public static void showDialog(Context context, List<String> imagePathList) {
        showDialog(context, imagePathList, 0);
    }

    /**
     * 加载指定列表大图显示从几处开始
     * @param imagePathList
     * @param showPosition
     */
    public static void showDialog(List<String> imagePathList, final int showPosition) {
        showDialog(ActivityUtils.getTopActivity(), imagePathList, showPosition);
    }

    public static void showDialog(Context context, List<String> imageList, int showPosition) {
        PhotoViewPreviewPictureView previewPictureView = new PhotoViewPreviewPictureView(context);
        // The images and start position are set on the view before the dialog is built and shown.
        previewPictureView.showImage(imageList, showPosition);
        new NormalDialog.Builder(context, previewPictureView).setFullDialog(true).build().show();
    }
}
