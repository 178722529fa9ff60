/*
 * Groups a list of ShouyePageMovieCM items with a groupSize into one model for MovieMoreCell.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.cell.MovieMoreCell;
import com.solravia.android.model.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个电影竖栏
 */
public class MovieMoreCM extends BaseVM {
    /**
     * The constructor overwrites this empty default with the caller's list, so the model and the
     * caller share one list object, and a null argument leaves it null.
     */
    public List<ShouyePageMovieCM> cmList = new ArrayList<ShouyePageMovieCM>();
    public int groupSize;

    public MovieMoreCM(List<ShouyePageMovieCM> cmList, int groupSize) {
        this.cmList = cmList;
        this.groupSize = groupSize;
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieMoreCell.class; }
}
