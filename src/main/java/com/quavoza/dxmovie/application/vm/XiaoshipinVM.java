/*
 * Loads the short video feed page by page for XiaoshipinView. Each page requests its items and
 * fetches every item's movie details in parallel. It then adds one XiaoshipinCM per item to the
 * page's temporary list and appends the details to the persisted MovieDetailsListCache. Whenever
 * the start page loads, it also fetches play configuration, installs an STS token built from it
 * and empties the cache.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.XiaoshipinCM;
import com.quavoza.dxmovie.domain.entity.AliPlayConfig;
import com.quavoza.dxmovie.domain.entity.MovieDetails;
import com.quavoza.dxmovie.domain.entity.Xiaoshipin;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.GetMovieDetailsSend;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils.GetXiaoshipinListSend;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsInfoManager;
import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsTokenInfo;
import com.quavoza.dxmovie.ui.view.XiaoshipinView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask.LoadListPageUiTaskInfo;
import com.solravia.android.task.task_extension.LoadListPageUiTask.OnLoadListPage;
import com.solravia.android.task.task_extension.LoadListPageUiTask.OnLoadSimpleListPage;
import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XiaoshipinVM extends BaseVM {
	/**
	 * Persisted list of movie details for the loaded short videos. getInstance returns the cached
	 * copy, caching a new empty one first when there is none. Changes persist only after update().
	 */
	public static class MovieDetailsListCache implements Serializable {
		private static final long serialVersionUID = -5177174604364844060L;
		public List<MovieDetails> movieDetailsList = new ArrayList<MovieDetails>();

		public static MovieDetailsListCache getInstance() {
			if (!CacheUtils.isCached(MovieDetailsListCache.class)) {
				CacheUtils.cache(new MovieDetailsListCache());
			}
			return CacheUtils.getCache(MovieDetailsListCache.class);
		}

		public void clear() {
			movieDetailsList.clear();
		}

		public void update() {
			CacheUtils.cache(this);
		}
	}

	/**
	 * Set on each start-page load and kept for the view; it is null until the first page has
	 * loaded.
	 */
	public AliPlayConfig aliPlayConfig;
	public List<XiaoshipinCM> cmList = new ArrayList<XiaoshipinCM>();
	/**
	 * Built with cmList, which ties the paging task's state to the rows held in this view model.
	 */
	public LoadListPageUiTaskInfo taskInfo = new LoadListPageUiTaskInfo(cmList);

	public OnLoadListPage loadDataPerPageOnExe() {
		return new OnLoadSimpleListPage() {
			@Override
			protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList,
											List<Object> tempList, int page, int pageSize) throws Exception {
                // 缓存配置献信息
				if (page == LoadListPageUiTask.DEAFULT_START_PAGE) {
					// If this request fails, the token and the cache stay as they were and the
					// page load throws.
					aliPlayConfig = DaixiongHttpUtils.getPlayConfig();
					StsTokenInfo stsTokenInfo = new StsTokenInfo(aliPlayConfig.accessKeySecret,
							aliPlayConfig.secretToken, "100", aliPlayConfig.accessKeyId);
					StsInfoManager.getInstance().setmStsTokenInfo(stsTokenInfo);
					MovieDetailsListCache.getInstance().clear();
				}

                GetXiaoshipinListSend send = new GetXiaoshipinListSend();
				send.page = page;
				// A fixed size of 20 is sent; the pageSize argument is not used.
				send.size = 20;
                List<Xiaoshipin> xiaoshipinList = DaixiongHttpUtils.getXiaoshipinList(send);
				// Details are fetched before any row is added, so a failed detail request ends the
				// page with none of its rows added to tempList.
				List<MovieDetails> movieDetailsList = getMovieDetailsFromXiaoshipinList(xiaoshipinList);

                if (xiaoshipinList != null && xiaoshipinList.size() > 0) {
                    for (Xiaoshipin xiaoshipin : xiaoshipinList) {
                        tempList.add(new XiaoshipinCM(xiaoshipin));
                    }
                }

                if (movieDetailsList != null && movieDetailsList.size() > 0) {
                    MovieDetailsListCache.getInstance().movieDetailsList.addAll(movieDetailsList);
                }
				// Saved on every page, even one that added nothing, so the clearing done for the
				// start page is persisted too.
				MovieDetailsListCache.getInstance().update();

			}
		};
	}

	/**
	 * Submits one details request per item to a cached thread pool, then waits on the futures in
	 * submission order. The result therefore matches the input in order and length: items [a, b,
	 * c] give [details(a), details(b), details(c)]. A null or empty input returns an empty list
	 * without creating a pool. A failed request surfaces as an ExecutionException from get and
	 * propagates out of loadSimplePage.
	 */
	private List<MovieDetails> getMovieDetailsFromXiaoshipinList(List<Xiaoshipin> xiaoshipinList) throws ExecutionException, InterruptedException {
		List<MovieDetails> movieDetailsList = new ArrayList<MovieDetails>();
		if (xiaoshipinList != null && xiaoshipinList.size() > 0) {
			ExecutorService executor = Executors.newCachedThreadPool();
			List<Future<MovieDetails>> resultList = new ArrayList<Future<MovieDetails>>();
			for (final Xiaoshipin xiaoshipin : xiaoshipinList) {
				Future<MovieDetails> result = executor.submit(new Callable<MovieDetails>() {
					@Override
					public MovieDetails call() throws Exception {
						GetMovieDetailsSend send = new GetMovieDetailsSend();
						send.movieID = xiaoshipin.movieId;
						return DaixiongHttpUtils.getMovieDetails(send);
					}
				});
				resultList.add(result);
			}
			for (Future<MovieDetails> result : resultList) {
				movieDetailsList.add(result.get());
			}
		}
		return movieDetailsList;
	}

	@Override
	public Class<? extends IView> getViewClass() {
		return XiaoshipinView.class;
	}
}
