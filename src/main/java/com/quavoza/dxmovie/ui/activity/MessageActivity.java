/*
 * Shows the message center with system, comment and feedback tabs and keeps each category's read
 * state in step with what the user opens. Content loads through the view model into contentFL, and
 * a reload reruns initContent. Three event-bus handlers, one per tab event type, each start a
 * matching view-model task through TaskUtils with a SilentProcesser instead of a
 * ContentDataLoader, so the shown content is not rebuilt.
 */
package com.quavoza.dxmovie.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.MessageVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.fragment.CommentMsgFragment;
import com.quavoza.dxmovie.ui.fragment.MessageAdviceFragment;
import com.quavoza.dxmovie.ui.fragment.SystemMessageFragment;
import com.quavoza.dxmovie.ui.view.MessageView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.task.task_extension.transponder.SilentProcesser;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.TaskUtils;

/**
 * 消息: system, comment and feedback tabs (MessageView).
 */
public class MessageActivity extends TitleContentActivity {
    private MessageVM vm;
    private MessageView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new MessageVM();
    }

    /**
     * Reload reruns this method with the same vm, so the mark-read tasks below still go to the
     * same view model.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (MessageView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("消息");
    }

    /**
     * Each tab posts its event once its list is shown: that category is then marked read.
     */
    @Subscribe public void OnMessageChangeEvent(SystemMessageFragment.OnMessageChangeEvent e) {
        // The three handlers share one name but differ in parameter type, so the bus routes each
        // tab's event to its own overload.
        TaskUtils.loadData(getContext(), vm.sysmsgOnExe(), new SilentProcesser());
    }

    @Subscribe public void OnMessageChangeEvent(CommentMsgFragment.OnMessageChangeEvent e) {
        // A comment-tab event starts the view model's commmsgExe task.
        TaskUtils.loadData(getContext(), vm.commmsgExe(), new SilentProcesser());
    }

    @Subscribe public void OnMessageChangeEvent(MessageAdviceFragment.OnMessageChangeEvent e) {
        // A feedback-tab event starts feedmsgOnExe; no result is handled here.
        TaskUtils.loadData(getContext(), vm.feedmsgOnExe(), new SilentProcesser());
    }
}
