/*
 * Models one movie category with a display name, an untyped id and a select flag, shown by
 * MovieCategoryCell, and offers a load task for it.
 */
package com.quavoza.dxmovie.application.cm;

import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.ui.cell.MovieCategoryCell;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

public class MovieCategoryCM extends BaseVM {
    public String name;
    /**
     * Typed Object, so the id keeps whatever type the caller passed.
     */
    public Object id;
    public boolean select;

    public MovieCategoryCM(String name, Object id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Reports start and then success back to back with no loading work between them, so the catch
     * path runs only if a notify call itself throws.
     */
    public LoadDataUiTask.OnExecute loadDataOnExe() {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在加载...");
                    task.notifySuccess("加载完成");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }};
    }

    /***************************** IViewModel *******************************/
    @Override  public Class<? extends IView> getViewClass() { return MovieCategoryCell.class; }
}
