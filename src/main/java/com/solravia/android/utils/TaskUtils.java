/*
 * Static entry points that start network-backed UI tasks and set up the refresh and load-more
 * helpers those tasks report to. Each loadData overload builds either a LoadDataUiTask or a
 * LoadListPageUiTask, wraps it in a NetUiTask with the same transponder, and posts the wrapper to
 * an executor. The config methods build refreshers for PtrFrameLayout and SmartRefreshLayout, and
 * page loaders for ListView, RecyclerView and SmartRefreshLayout. Shorter overloads fill in the
 * default executor, true for isShowNetError, or a null success listener. No state is kept, so each
 * call posts a fresh task.
 */
package com.solravia.android.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravia.android.adapter.RecyclerAdapter;
import com.solravia.android.task.ITaskExecutor;
import com.solravia.android.task.TaskExecutor;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.NetUiTask;
import com.solravia.android.task.task_extension.transponder.ListViewPageLoader;
import com.solravia.android.task.task_extension.transponder.PtrRefresher;
import com.solravia.android.task.task_extension.transponder.RecyclerViewPageLoader;
import com.solravia.android.task.task_extension.transponder.SmartLoader;
import com.solravia.android.task.task_extension.transponder.SmartRefresher;
import com.solravia.android.task.task_extension.transponder.Transponder;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class TaskUtils {
	/** 请求数据 */
	public static void loadData(Context context, LoadDataUiTask.OnExecute onExecute, Transponder transponder) {
		// The default executor is fetched on each call, not stored, so this overload posts to
		// whatever TaskExecutor.defaultExecutor() returns at that moment.
		loadData(context, onExecute, transponder, TaskExecutor.defaultExecutor());
	}
	/** 请求数据 */
	public static void loadData(Context context, LoadDataUiTask.OnExecute onExecute, Transponder transponder, ITaskExecutor taskExecutor) {
		// Network errors are shown by default; pass false through the boolean overloads to turn
		// this off.
		loadData(context, onExecute, transponder, taskExecutor, true);
	}
	/** 请求数据 */
	public static void loadData(Context context, LoadDataUiTask.OnExecute onExecute, Transponder transponder, boolean isShowNetError) {
		loadData(context, onExecute, transponder, TaskExecutor.defaultExecutor(), isShowNetError);
	}
	/** 请求数据 */
	public static void loadData(Context context, LoadDataUiTask.OnExecute onExecute, Transponder transponder, ITaskExecutor taskExecutor, boolean isShowNetError) {
		// The data task is not posted itself: it runs inside the NetUiTask built next, and both
		// are given the same transponder so they report to one receiver.
		LoadDataUiTask loadDataUiTask = new LoadDataUiTask(context, onExecute, transponder);
		NetUiTask task = new NetUiTask(context, loadDataUiTask, transponder, isShowNetError);
		taskExecutor.post(task);
	}

	/** 请求列表数据 */
	public static void loadData(Context context, LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage onLoadListPage, Transponder transponder) {
		loadData(context, taskInfo, onLoadListPage, transponder, TaskExecutor.defaultExecutor());
	}

	/** 请求列表数据 */
	public static void loadData(Context context, LoadListPageUiTask.LoadListPageUiTaskInfo taskInfo, LoadListPageUiTask.OnLoadListPage onLoadListPage, Transponder transponder, ITaskExecutor taskExecutor) {
		LoadListPageUiTask loadListPageUiTask = new LoadListPageUiTask(context, taskInfo, onLoadListPage, transponder);
		// No isShowNetError is passed here, so list loading uses whatever the three-argument
		// NetUiTask constructor chooses and has no overload to change it.
		NetUiTask task = new NetUiTask(context, loadListPageUiTask, transponder);
		taskExecutor.post(task);
	}

	/** 配置请求数据下拉刷新和进行页面的显示 */
	public static PtrRefresher configLoadDataRefresh(PtrFrameLayout ptrFrameLayout, PtrRefresher.OnRefreshSuccessListener onRefreshSuccessListener) {
		// Builds a refresher with the same constructor as the list variant below; only the build
		// method called on it differs.
		return new PtrRefresher(ptrFrameLayout, onRefreshSuccessListener).buildLoadDataRefresher();
	}

	/** 配置请求列表数据下拉刷新和进行页面的显示 */
	public static PtrRefresher configLoadListPageRefresh(PtrFrameLayout ptrFrameLayout, PtrRefresher.OnRefreshSuccessListener onRefreshSuccessListener) {
		return new PtrRefresher(ptrFrameLayout, onRefreshSuccessListener).buildLoadListPageRefresher();
	}

	/** 配置请求数据下拉刷新和进行页面的显示 */
	public static SmartRefresher configLoadDataRefresh(SmartRefreshLayout smartRefreshLayout, SmartRefresher.OnRefreshSuccessListener onRefreshSuccessListener) {
		return new SmartRefresher(smartRefreshLayout, onRefreshSuccessListener).buildLoadDataRefresher();
	}

	/** 配置请求列表数据下拉刷新和进行页面的显示 */
	public static SmartRefresher configLoadListPageRefresh(SmartRefreshLayout smartRefreshLayout, SmartRefresher.OnRefreshSuccessListener onRefreshSuccessListener) {
		return new SmartRefresher(smartRefreshLayout, onRefreshSuccessListener).buildLoadListPageRefresher();
	}

	/** 配置加载更多 */
	public static ListViewPageLoader configLoadListPageLoader(ListView listView) {
		// Passes a null success listener, so the loader is built without a load-success callback.
		return configLoadListPageLoader(listView, null);
	}

	/** 配置加载更多 */
	public static ListViewPageLoader configLoadListPageLoader(ListView listView, ListViewPageLoader.OnLoadSuccessListener loadSuccessListener) {
		return new ListViewPageLoader(listView, loadSuccessListener);
	}

	/** 配置加载更多 */
	public static RecyclerViewPageLoader configLoadListPageLoader(RecyclerView recyclerView, RecyclerAdapter recyclerAdapter) {
		// Delegates with a null success listener, as the ListView overload does.
		return configLoadListPageLoader(recyclerView, recyclerAdapter, null);
	}

	/** 配置加载更多 */
	public static RecyclerViewPageLoader configLoadListPageLoader(RecyclerView recyclerView, RecyclerAdapter recyclerAdapter, RecyclerViewPageLoader.OnLoadSuccessListener loadSuccessListener) {
		return new RecyclerViewPageLoader(recyclerView, recyclerAdapter, loadSuccessListener);
	}

	/** 配置加载更多 */
	public static SmartLoader configLoadListPageLoader(SmartRefreshLayout smartRefreshLayout, View smartRefreshView) {
		// Delegates with a null success listener, as the other loader overloads do.
		return configLoadListPageLoader(smartRefreshLayout, smartRefreshView, null);
	}

	/** 配置加载更多 */
	public static SmartLoader configLoadListPageLoader(SmartRefreshLayout smartRefreshLayout, View smartRefreshView, SmartLoader.OnLoadSuccessListener loadSuccessListener) {
		return new SmartLoader(smartRefreshLayout, smartRefreshView, loadSuccessListener);
	}
}
