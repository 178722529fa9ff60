/*
 * Holds static, process-wide settings the framework reads: a client-mode flag, toast gravity, and
 * a fixed map from QQ and WeChat package names to their launcher activity classes. It also holds
 * the cache strategy and the factories that supply views for the task transponders and the
 * quick-pick dialog. Each swappable slot is a public static field holding an interface
 * implementation, with a Default class as its starting value. Assigning another implementation to
 * a field changes the views the framework builds on later calls, because every default factory
 * method returns a new instance each time. The mode setters and fields are plain statics with no
 * synchronization.
 */
package com.solravia.android;

import android.content.Context;
import android.view.Gravity;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.solravia.android.controls.dialog.default_view.IQuickPickView;
import com.solravia.android.controls.dialog.default_view.QuickPickView;
import com.solravia.android.task.task_extension.default_view.ContentDataLoaderFailedView;
import com.solravia.android.task.task_extension.default_view.ContentDataLoaderLoadingView;
import com.solravia.android.task.task_extension.default_view.DialogProcessAnimateView;
import com.solravia.android.task.task_extension.default_view.LoadListPageFooterView;
import com.solravia.android.task.task_extension.transponder.IListPageFooterView;
import com.solravia.android.task.task_extension.transponder.IReloadView;
import com.solravia.android.task.task_extension.transponder.ITipView;
import com.solravia.android.utils.cache.ICacheStrategy;
import com.solravia.android.utils.cache.SerializableCacheStrategy;

import java.util.HashMap;
import java.util.Map;

/***
 * 该配置是关于Ulfy框架的配置(非业务相关)
 */
public class UlfyConfig {
    /***
     * 客户端模式，分为java模式和android模式，默认为android模式
     */
    private static int clientMode = 1;
    /**
     * clientMode starts at ANDROID_MODE, so androidMode() is true until mode(JAVA_MODE) is called.
     */
    public static final int JAVA_MODE = 0;  // JAVA模式
    public static final int ANDROID_MODE = 1;   // Android模式
    /**
     * System相关工具类的配置
     */
    public static int toastGravity = Gravity.BOTTOM | Gravity.CENTER;   // Toast显示的位置(非必须修改)
    /**
     * Any int is accepted; a value other than 0 or 1 makes both javaMode() and androidMode()
     * return false.
     */
    public static void mode(int mode) { clientMode = mode; }
    public static boolean javaMode() { return clientMode == JAVA_MODE; }
    public static boolean androidMode() { return clientMode == ANDROID_MODE; }

    /**
     * 第三方应用包名与其启动Activity类名的对应关系
     */
    private static final Map<String, String> packageNameClazzMap = new HashMap<>();
    /**
     * 第三方应用的包名
     */
    public static final String THIRD_APP_PACKAGE_NAME_QQ = "com.tencent.mobileqq";                    // QQ
    public static final String THIRD_APP_PACKAGE_NAME_WECHAT = "com.tencent.mm";                      // 微信
    static {
        // Filled once at class load, so lookups only ever see these two entries.
        packageNameClazzMap.put(THIRD_APP_PACKAGE_NAME_QQ, "com.tencent.mobileqq.activity.HomeActivity");
        packageNameClazzMap.put(THIRD_APP_PACKAGE_NAME_WECHAT, "com.tencent.mm.ui.LauncherUI");
    }
    public static String getLaunchClazzByPackageName(String packageName) {
        // Returns null for any package name not in the map, including null.
        return packageNameClazzMap.get(packageName);
    }

    /**
     * 缓存相关设置
     */
    public static class CacheConfig {
        /**
         * Serialization-based storage is the default; replacing this field changes how cached
         * values are written and read.
         */
        public static ICacheStrategy cacheStrategy = new SerializableCacheStrategy();   // 缓存策略
    }

    /***
     * Task-Transponder配置，修改这些配置后Transponder会使用不同的view或者样式
     */
    public static class TransponderConfig {
        /**
         * The loader, inside-loader and refresher slots are separate fields, so each transponder's
         * views can be replaced on its own.
         */
        public static ContentDataLoaderConfig contentDataLoaderConfig = new DefaultContentDataLoaderConfig();
        public static ContentDataLoaderInsideConfig contentDataLoaderInsideConfig = new DefaultContentDataLoaderInsideConfig();
        public static ContentDataRefresherConfig contentDataRefresherConfig = new DefaultContentDataRefresherConfig();

        public static DialogProcesserConfig dialogProcesserConfig = new DefaultDialogProcesserConfig();
        public static ListPageLoaderConfig listPageLoaderConfig = new DefaultListPageLoaderConfig();

        public static SmartRefreshConfig smartRefreshConfig = new DefaultSmartRefreshConfig();
        public static SmartLoaderConfig smartLoaderConfig = new DefaultSmartLoaderConfig();

        public static interface ContentDataLoaderConfig {
            public IReloadView getFailView(Context context);
            public IReloadView getNetErrorView(Context context);
            public ITipView getLoadingView(Context context);
        }
        public static class DefaultContentDataLoaderConfig implements ContentDataLoaderConfig {
            /**
             * Failure and network-error both build a ContentDataLoaderFailedView, so by default a
             * network error looks the same as any other failure.
             */
            @Override public IReloadView getFailView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public IReloadView getNetErrorView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public ITipView getLoadingView(Context context) { return new ContentDataLoaderLoadingView(context); }
        }

        /**
         * Same methods as ContentDataLoaderConfig, but a distinct type, so an implementation of
         * one cannot be assigned to the other's field.
         */
        public static interface ContentDataLoaderInsideConfig {
            public IReloadView getFailView(Context context);
            public IReloadView getNetErrorView(Context context);
            public ITipView getLoadingView(Context context);
        }
        public static class DefaultContentDataLoaderInsideConfig implements ContentDataLoaderInsideConfig {
            @Override public IReloadView getFailView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public IReloadView getNetErrorView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public ITipView getLoadingView(Context context) { return new ContentDataLoaderLoadingView(context); }
        }

        /**
         * Also mirrors the loader config, giving the refresher its own failure, network-error and
         * loading views.
         */
        public static interface ContentDataRefresherConfig {
            public IReloadView getFailView(Context context);
            public IReloadView getNetErrorView(Context context);
            public ITipView getLoadingView(Context context);
        }
        public static class DefaultContentDataRefresherConfig implements ContentDataRefresherConfig {
            @Override public IReloadView getFailView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public IReloadView getNetErrorView(Context context) { return new ContentDataLoaderFailedView(context); }
            @Override public ITipView getLoadingView(Context context) { return new ContentDataLoaderLoadingView(context); }
        }

        /**
         * Besides the loading view, these flags control whether errors are shown and how the
         * progress dialog reacts to outside touches, the back key and its background.
         */
        public static interface DialogProcesserConfig {
            public ITipView getLoadingView(Context context);
            public boolean tipError();
            public boolean touchOutsideDismiss();
            public boolean cancelable();
            public boolean noBackground();
        }
        public static class DefaultDialogProcesserConfig implements DialogProcesserConfig {
            /**
             * By default the dialog shows error tips, ignores outside touches, cannot be cancelled
             * and keeps its background.
             */
            @Override public ITipView getLoadingView(Context context) { return new DialogProcessAnimateView(context); }
            @Override public boolean tipError() { return true; }
            @Override public boolean touchOutsideDismiss() { return false; }
            @Override public boolean cancelable() { return false; }
            @Override public boolean noBackground() { return false; }
        }

        public static interface ListPageLoaderConfig {
            public IListPageFooterView getListPageFooterView(Context context);
        }
        public static class DefaultListPageLoaderConfig implements ListPageLoaderConfig {
            /**
             * The list-page loader's footer is a LoadListPageFooterView.
             */
            @Override public IListPageFooterView getListPageFooterView(Context context) { return new LoadListPageFooterView(context); }
        }

        public static interface SmartRefreshConfig {
            public RefreshHeader getRefreshHeaderView(Context context);
        }
        public static class DefaultSmartRefreshConfig implements SmartRefreshConfig {
            /**
             * Pull-to-refresh uses a Material-style header by default.
             */
            @Override public RefreshHeader getRefreshHeaderView(Context context) { return new MaterialHeader(context); }
        }

        public static interface SmartLoaderConfig {
            public RefreshFooter getRefreshFooter(Context context);
        }
        public static class DefaultSmartLoaderConfig implements SmartLoaderConfig {
            /**
             * LoadListPageFooterView serves here as a RefreshFooter and above as an
             * IListPageFooterView, so the same class fills both roles.
             */
            @Override public RefreshFooter getRefreshFooter(Context context) { return new LoadListPageFooterView(context); }
        }
    }

    /**
     * Dialog配置
     */
    public static class DialogConfig {
        /**
         * The quick-pick dialog gets its content view from this slot; replacing it changes the
         * picker's look on later calls.
         */
        public static QuickPickConfig quickPickConfig = new DefaultQuickPickConfig();

        public static interface QuickPickConfig {
            public IQuickPickView getQuickPickView(Context context);
        }
        public static class DefaultQuickPickConfig implements QuickPickConfig {
            /**
             * Builds a new QuickPickView each time it is called.
             */
            @Override public IQuickPickView getQuickPickView(Context context) { return new QuickPickView(context); }
        }
    }
}
