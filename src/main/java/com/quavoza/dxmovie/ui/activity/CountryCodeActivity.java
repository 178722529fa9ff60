/*
 * Lets the user pick a country or region code and returns it to the caller. Content loads through
 * the view model into contentFL, and a reload reruns initContent. A pick made in CountryCodeView
 * arrives on the event bus as an OnPickCountryCodeEvent. The handler puts the chosen code in a
 * result intent under "countryCode", sets RESULT_OK and closes the screen.
 */
package com.quavoza.dxmovie.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavoza.dxmovie.application.vm.CountryCodeVM;
import com.quavoza.dxmovie.ui.base.TitleContentActivity;
import com.quavoza.dxmovie.ui.view.CountryCodeView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.utils.TaskUtils;

/**
 * 选择国家和地区. Started for a result; the picked CountryCode goes back under "countryCode".
 */
public class CountryCodeActivity extends TitleContentActivity {
    private CountryCodeVM vm;
    private CountryCodeView view;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel(savedInstanceState);
        initContent(savedInstanceState);
        initActivity(savedInstanceState);
    }

    private void initModel(Bundle savedInstanceState) {
        vm = new CountryCodeVM();
    }

    /**
     * A reload calls this method again, so each retry starts a new load task while vm stays the
     * same.
     */
    private void initContent(final Bundle savedInstanceState) {
        TaskUtils.loadData(getContext(), vm.loadDataOnExe(), new ContentDataLoader(contentFL, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View createdView) {
                view = (CountryCodeView) createdView;
            }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                initContent(savedInstanceState);
            }
        }));
    }

    private void initActivity(Bundle savedInstanceState) {
        titleTV.setText("选择国家和地区");
    }

    /**
     * setResult must run before finish, or the caller never receives the picked code.
     */
    @Subscribe public void OnPickCountryCodeEvent(CountryCodeView.OnPickCountryCodeEvent event) {
        Intent data = new Intent();
        // The caller reads the code back under this same key.
        data.putExtra("countryCode", event.countryCode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
