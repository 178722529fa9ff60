/*
 * Gathers image operations behind static calls: loading into an ImageView and cache control go to
 * GlideUtils, full-screen viewing goes to PhotoViewUtils, compression uses Compressor with the
 * application context from U, and saving writes a bitmap as JPEG or adds an image to the system
 * gallery. Each File overload of loadImage passes file.getPath() to the matching string-based
 * GlideUtils method, so files and URLs share one loading path. The gallery methods first request
 * storage read and write permission through AppUtils and do the insert only in the success
 * callback; on failure they show a message instead.
 */
package com.solravia.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solravia.android.U;
import com.solravia.android.controls.image.glide.GlideUtils;
import com.solravia.android.controls.image.glide.ImageTransform;
import com.solravia.android.controls.image.photo_view.PhotoViewUtils;

import id.zelory.compressor.Compressor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片处理工具<br>
 */
public final class ImageUtils {

    /** 根据url加载图片 */
    public static void loadImage(String url, ImageView imageView) {
        GlideUtils.loadImage(url, imageView);
    }

    /** 根据文件加载图片 @see {@link #loadImage(String, ImageView)} */
    public static void loadImage(File file, ImageView imageView) {
        // A null file throws NullPointerException here, before GlideUtils is reached.
        GlideUtils.loadImage(file.getPath(), imageView);
    }

    /** 根据url加载图片 */
    public static void loadImage(String url, int placeHolderImageRes, ImageView imageView) {
        // The int is an Android resource id for the placeholder image, forwarded unchanged.
        GlideUtils.loadImage(url, placeHolderImageRes, imageView);
    }

    /** 根据文件加载图片  @see {@link #loadImage(String, int, ImageView)} */
    public static void loadImage(File file, int placeHolderImageRes, ImageView imageView) {
        GlideUtils.loadImage(file.getPath(), placeHolderImageRes, imageView);
    }

    /** 根据url加载图片 */
    public static void loadImage(String url, ImageView imageView, ImageTransform imageTransform) {
        GlideUtils.loadImage(url, imageView, imageTransform);
    }

    /** 根据文件加载图片  @see {@link #loadImage(String, ImageView, ImageTransform)} */
    public static void loadImage(File file, ImageView imageView, ImageTransform imageTransform) {
        GlideUtils.loadImage(file.getPath(), imageView, imageTransform);
    }

    /** 根据url加载图片 */
    public static void loadImage(String url, int placeHolderImageRes, ImageView imageView, ImageTransform imageTransform) {
        GlideUtils.loadImage(url, placeHolderImageRes, imageView, imageTransform);
    }

    /** 根据文件加载图片  @see {@link #loadImage(String, int, ImageView, ImageTransform)} */
    public static void loadImage(File file, int placeHolderImageRes, ImageView imageView, ImageTransform imageTransform) {
        GlideUtils.loadImage(file.getPath(), placeHolderImageRes, imageView, imageTransform);
    }

    /** 清理本地磁盘缓存 */
    public static void clearImageDiskCache() {
        GlideUtils.clearImageDiskCache();
    }

    /** 清理内存缓存 */
    public static void clearImageMemoryCache() {
        GlideUtils.clearImageMemoryCache();
    }

    /** 获取Glide图片加载缓存文件大小 */
    public static long getCacheSize() {
        return GlideUtils.getCacheSize();
    }

    /**
     * Each showDialog overload forwards its list, plus an optional Context and start index, to the
     * PhotoViewUtils overload with the same parameters.
     */
    public static void showDialog(List<String> imagePathList) {
        PhotoViewUtils.showDialog(imagePathList);
    }

    public static void showDialog(Context context, List<String> imagePathList) {
        PhotoViewUtils.showDialog(context, imagePathList);
    }

    public static void showDialog(List<String> imagePathList, int showPosition) {
        PhotoViewUtils.showDialog(imagePathList, showPosition);
    }

    public static void showDialog(Context context, List<String> imageList, int showPosition) {
        PhotoViewUtils.showDialog(context, imageList, showPosition);
    }

    // 压缩图片
    public static File compressImage(File image) {
        try {
            // A new Compressor is built per call with U.appContext and the File it produces is
            // returned; an IOException becomes an unchecked IllegalStateException, so callers need
            // no try block.
            return new Compressor(U.appContext).compressToFile(image);
        } catch (IOException e) {
            throw new IllegalStateException("图片压缩失败", e);
        }
    }

    // bitmap保存到本地
    public static void saveBitmapToFile(Bitmap bitmap, File targetFile) {
        BufferedOutputStream os = null;
        try {
            // FileOutputStream creates or truncates targetFile; if it cannot be opened the
            // IOException is only printed, so the caller gets no failure signal.
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            // 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // os stays null when the stream could not be opened, so the close is skipped;
                // closing the buffered stream also flushes it and closes the file stream.
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 将图片存入相册
    public static void insertPictureToSystem(final Context context, final File file, final String title, final String description) {
        // The save happens inside the listener, after AppUtils reports the permission outcome.
        AppUtils.requestPermission(context, new AppUtils.OnRequestPermissionListener() {
            @Override
            public void onSuccess() {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, description);
                    // 通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    UiUtils.show("文件保存失败");
                }
            }

            @Override
            public void onFail() {
                // Shown when AppUtils reports that the storage permissions were not granted.
                UiUtils.show("未授予访问系统存储空间权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 将图片存入相册
    public static void insertPictureToSystem(final Context context, final Bitmap bitmap, final String title, final String description) {
        AppUtils.requestPermission(context, new AppUtils.OnRequestPermissionListener() {
            @Override
            public void onSuccess() {
                // This overload returns the new entry's URI string or null on failure, so null is
                // checked instead of catching an exception; on success the scan broadcast uses
                // that URI rather than a file path.
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
                if (url == null) {
                    UiUtils.show("文件保存失败");
                    return;
                }
                // 通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(url)));
            }

            @Override
            public void onFail() {
                UiUtils.show("未授予访问系统存储空间权限");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
