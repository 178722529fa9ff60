/*
 * Paged list loading built on UiTask. run records which page to load from a shared
 * LoadListPageUiTaskInfo and hands the body an empty temporary list to fill. The body reports the
 * outcome, and the overridden notifySuccess merges the filled page into the info's data list on
 * the UI thread before telling the Transponder. The info object carries the next page number, the
 * end flag and the accumulated list from one run to the next.
 */
package com.solravia.android.task.task_extension;

import android.content.Context;

import com.solravia.android.task.task_extension.transponder.Transponder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载列表的任务：每次执行加载taskInfo的当前页，成功后在UI线程中把该页合并到数据列表中
 */
public class LoadListPageUiTask extends UiTask {
    /**
     * The field is public and non-final. New info objects read it when constructed, while
     * loadStartPage and combinePage read it at call time.
     */
    public static int DEAFULT_START_PAGE = 1;     // 起始页
    private static final int DEFAULT_PAGE_SIZE = 20;     // 每页数量
    private LoadListPageUiTaskInfo taskInfo;
    private OnLoadListPage loadListPageBody;
    /**
     * A fresh list is created on every run, so items from earlier pages never leak into the
     * current one.
     */
    private List<Object> tempList;                // 正在加载的页的数据
    private int loadingPage;                      // 正在加载的页

    public LoadListPageUiTask(Context context, LoadListPageUiTaskInfo taskInfo, OnLoadListPage loadListPageBody, Transponder transponder) {
        super(context, transponder);
        this.taskInfo = taskInfo;
        this.loadListPageBody = loadListPageBody;
    }

    public LoadListPageUiTask(Context context, Transponder transponder) {
        this(context, null, null, transponder);
    }

    public LoadListPageUiTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(LoadListPageUiTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setLoadListPageBody(OnLoadListPage loadListPageBody) {
        this.loadListPageBody = loadListPageBody;
    }

    @Override
    public void run() {
        // 没有任务体时直接成功
        if (taskInfo == null || loadListPageBody == null) {
            super.notifySuccess(null);
            return;
        }
        tempList = new ArrayList<>();
        // The page number is captured before the body runs. The merge later uses this value, not
        // whatever the info holds by then.
        loadingPage = taskInfo.getCurrentPage();
        try {
            loadListPageBody.onLoadListPage(this, taskInfo.getDataList(), tempList, loadingPage, taskInfo.getPageSize());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure sends the exception message as fail data. The info is untouched, so the
            // next run retries the same page.
            notifyFail(e.getMessage());
        }
    }

    /**
     * 成功时先在UI线程中合并本页数据，再通知Transponder
     */
    @Override
    public void notifySuccess(final Object data) {
        // These values are copied into finals before posting, so the UI-thread merge uses this
        // run's page even if run is called again before the post executes.
        final LoadListPageUiTaskInfo info = taskInfo;
        final List<Object> pageList = tempList;
        final int page = loadingPage;
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // pageList is null if notifySuccess is called before any run prepared a page. In
                // that case only the Transponder is told.
                if (info != null && pageList != null) {
                    info.combinePage(page, pageList);
                }
                transpond(Transponder.TYPE_SUCCESS, data);
            }
        });
    }

    /**
     * 分页信息：数据列表、当前要加载的页、是否已经加载完
     */
    public static class LoadListPageUiTaskInfo<T> {
        private List<T> dataList;
        /**
         * The start page is read when this object is constructed.
         */
        private int currentPage = DEAFULT_START_PAGE;
        private int pageSize = DEFAULT_PAGE_SIZE;
        private boolean loadListEnd;
        private OnPageCombineListener<T> onPageCombineListener;

        public LoadListPageUiTaskInfo(List<T> dataList) {
            this.dataList = dataList;
        }

        /**
         * 下次从起始页加载，起始页加载成功时清空原来的数据
         */
        public void loadStartPage() {
            currentPage = DEAFULT_START_PAGE;
            loadListEnd = false;
        }

        /**
         * 下次要加载的页
         */
        public int getCurrentPage() {
            return currentPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<T> getDataList() {
            return dataList;
        }

        /**
         * 最后加载的一页没有数据时表示没有更多了
         */
        public boolean isLoadListEnd() {
            return loadListEnd;
        }

        public void setOnPageCombineListener(OnPageCombineListener<T> onPageCombineListener) {
            this.onPageCombineListener = onPageCombineListener;
        }

        @SuppressWarnings("unchecked")
        void combinePage(int page, List<Object> pageList) {
            // Loading the start page replaces the list as a refresh. Any other page appends.
            if (page == DEAFULT_START_PAGE) {
                dataList.clear();
            }
            dataList.addAll((List<T>) pageList);
            // Only an empty page marks the end; a short page does not. Example: page 3 returns 20
            // items, so currentPage becomes 4. Page 4 returns 0 items, so loadListEnd is true and
            // currentPage stays 4.
            loadListEnd = pageList.isEmpty();
            if (!loadListEnd) {
                currentPage = page + 1;
            }
            if (onPageCombineListener != null) {
                // The listener runs on the UI thread after the merge and receives the same list
                // object.
                onPageCombineListener.onPageCombined(this, dataList);
            }
        }

        public interface OnPageCombineListener<T> {
            void onPageCombined(LoadListPageUiTaskInfo<T> taskInfo, List<T> dataList);
        }
    }

    /**
     * 加载一页：把该页的数据放到tempList中，自己通知开始、成功或失败
     */
    public interface OnLoadListPage {
        /**
         * modelList is the info's accumulated list. The page's items belong in tempList, which is
         * merged only when the body calls notifySuccess on the task. If it never does, the page is
         * dropped.
         */
        void onLoadListPage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception;
    }

    /**
     * 简单的分页加载：框架负责通知开始、成功和失败
     */
    public static abstract class OnLoadSimpleListPage implements OnLoadListPage {
        @Override
        public final void onLoadListPage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) {
            try {
                // All three notifications go through the task, so the overridden notifySuccess
                // still performs the merge.
                task.notifyStart("正在加载...");
                loadSimplePage(task, modelList, tempList, page, pageSize);
                task.notifySuccess("加载完成");
            } catch (Exception e) {
                e.printStackTrace();
                task.notifyFail(e.getMessage());
            }
        }

        protected abstract void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception;
    }
}
