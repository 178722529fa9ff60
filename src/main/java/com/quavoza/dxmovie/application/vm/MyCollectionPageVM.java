/*
 * Holds one category page of the user's collections, with a pick flag per item for batch deletion.
 * MyCollectionVM builds it from the category, that category's item list and the page position.
 * switchEditSatus shows or hides the pick boxes, and switchPickAll, getPickCount and isAllPick
 * work on the pick flags. deletePickedCollection sends the picked ids to the server and then drops
 * those items from cmList.
 */
package com.quavoza.dxmovie.application.vm;

import com.google.common.base.Joiner;
import com.quavoza.dxmovie.application.base.BaseVM;
import com.quavoza.dxmovie.application.cm.MyCollectionCM;
import com.quavoza.dxmovie.infrastructure.utils.DaixiongHttpUtils;
import com.quavoza.dxmovie.ui.view.MyCollectionPageView;
import com.solravia.android.model.IView;
import com.solravia.android.task.task_extension.LoadDataUiTask;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionPageVM extends BaseVM {
    public DaixiongHttpUtils.GetMovieCollectionSend movieCategory;
    public List<MyCollectionCM> cmList;
    public boolean edit;
    public int index;

    public MyCollectionPageVM(DaixiongHttpUtils.GetMovieCollectionSend movieCategory, List<MyCollectionCM> cmList, int index) {
        this.movieCategory = movieCategory;
        this.cmList = cmList;
        this.index = index;
    }

    @Override
    public Class<? extends IView> getViewClass() {
        return MyCollectionPageView.class;
    }

    /**
     * Leaving edit mode also clears every pick, so picks from one edit session do not carry into
     * the next.
     */
    public void switchEditSatus(boolean edit) {
        this.edit = edit;
        for (MyCollectionCM myCollectionCM : cmList) {
            myCollectionCM.showPick = edit;
            if (!edit) {
                myCollectionCM.pick = false;
            }
        }
    }

    /**
     * Picks every item when none is picked and otherwise clears all picks; for example, with 2 of
     * 5 picked, all 5 end up unpicked.
     */
    public void switchPickAll() {
        final boolean isEmpty;
        if (getPickCount() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        for (MyCollectionCM myCollectionCM : cmList) {
            myCollectionCM.pick = isEmpty;
        }
    }

    public LoadDataUiTask.OnExecute deletePickedCollection() {
        return new LoadDataUiTask.OnExecute() {
            @Override
            public void onExecute(LoadDataUiTask task) {
                try {
                    task.notifyStart("正在删除...");
                    List<MyCollectionCM> needDeleteCollectionCMList = new ArrayList<>();
                    for (MyCollectionCM myCollectionCM : cmList) {
                        if (myCollectionCM.pick) {
                            needDeleteCollectionCMList.add(myCollectionCM);
                        }
                    }
                    List<String> needDeleteCollectionIdList = new ArrayList<>();
                    for (MyCollectionCM myCollectionCM : needDeleteCollectionCMList) {
                        needDeleteCollectionIdList.add(String.valueOf(myCollectionCM.movieCollection.collectionId));
                    }
                    // The ids are joined with commas into one request value, so ids 12 and 40 give
                    // "12,40". With nothing picked, the id list is empty and the request is still
                    // sent.
                    String collectionId = Joiner.on(',').join(needDeleteCollectionIdList);
                    DaixiongHttpUtils.DeleteCollection deleteCollection = new DaixiongHttpUtils.DeleteCollection();
                    deleteCollection.collectionId = collectionId;
                    DaixiongHttpUtils.deleteCollection(deleteCollection);
                    // Items leave cmList only after the delete call returns; if it throws, the
                    // list and the picks stay as they were.
                    cmList.removeAll(needDeleteCollectionCMList);
                    task.notifySuccess("删除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    task.notifyFail(e.getMessage());
                }
            }
        };
    }

    /**
     * Also true for an empty list, since zero picks equals zero items.
     */
    public boolean isAllPick() {
        return getPickCount() == cmList.size();
    }

    public int getPickCount() {
        int count = 0;
        for (MyCollectionCM myCollectionCM : cmList) {
            if (myCollectionCM.pick) {
                count++;
            }
        }
        return count;
    }
}
