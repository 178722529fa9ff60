/*
 * Loads one home-page category tab page by page: the first page also fetches that category's
 * adverts, and every page fetches subject movies and wraps them as list items. taskInfo is built
 * on subjectMovieCMList, so the paging task and the view share that one list.
 */
package com.quavoza.dxmovie.application.vm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.ShouyePageSubjectCM;
import com.quavoza.dxmovie.domain.entity.Advertisement;
import com.quavoza.dxmovie.domain.entity.MovieCategory;
import com.quavoza.dxmovie.domain.entity.SubjectMovie;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.ShouyePageView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadListPageUiTask;

import java.util.ArrayList;
import java.util.List;

public class ShouyePageVM extends BaseVM {
    public List<Advertisement> advertisementList; // 广告列表
    /**
     * Set by the constructor and read by every page load; its id selects both the adverts and the
     * movies.
     */
    public MovieCategory movieCategory; // 影视类型
    public List<ShouyePageSubjectCM> subjectMovieCMList = new ArrayList<>();
    /**
     * Field initialisers run in textual order, so subjectMovieCMList already exists when it is
     * passed here; declaring it after this line would pass null.
     */
    public LoadListPageUiTask.LoadListPageUiTaskInfo<ShouyePageSubjectCM> taskInfo = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(subjectMovieCMList);

    public ShouyePageVM(MovieCategory movieCategory) {
        this.movieCategory = movieCategory;
    }

    /* ************************************************************************************************************* */
    /* 请求接口 */
    public LoadListPageUiTask.OnLoadListPage loadDataPerPageOnExe() {
        // Items are put into tempList only; this method never writes modelList.
        return new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override
            protected void loadSimplePage(LoadListPageUiTask loadListPageUiTask, List<Object> modelList, List<Object> tempList, int page, int pageSize) throws Exception {
                // Adverts are fetched only for the start page; later pages leave advertisementList
                // unchanged.
                if (page == LoadListPageUiTask.DEAFULT_START_PAGE) {
                    DaixiongHttpUtils.GetAdvertisementSend sendData = new DaixiongHttpUtils.GetAdvertisementSend();
                    sendData.parentTypeId = movieCategory.id;
                    advertisementList = DaixiongHttpUtils.getAdvertisement(sendData);
                }

                DaixiongHttpUtils.GetMovieInfoListSend send = new DaixiongHttpUtils.GetMovieInfoListSend();
                send.parentTypeId = movieCategory.id;
                // page is passed straight through to the movie request, so the request uses the
                // paging task's numbering.
                send.page = page;
                List<SubjectMovie> list = DaixiongHttpUtils.getSubjectMovie(send);
                // A null or empty page adds nothing to tempList.
                if (list != null && list.size() > 0) {
                    for (SubjectMovie m : list) {
                        tempList.add(new ShouyePageSubjectCM(m));
                    }
                }
            }
        };
    }

    /* ************************************************************************************************************* */
    /* 数据定义 */
    @Override
    public Class<? extends IView> getViewClass() {
        return ShouyePageView.class;
    }

}
