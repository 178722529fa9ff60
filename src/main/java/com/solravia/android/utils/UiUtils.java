/*
 * Android view helpers that read display metrics and make toasts from U.appContext, build or reuse
 * item views from an IViewModel, move views between parents, and defer work until a view has been
 * measured. createView suits adapter-style recycling: a convertView is reused only when its class
 * equals the model's view class, and bind runs on both paths.
 */
package com.solravia.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solravia.android.U;
import com.solravia.android.UlfyConfig;
import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;

/**
 * UI相关工具类
 */
public final class UiUtils {
    /**
     * Handler on the main looper, for running code on the UI thread.
     */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 弹出Toast，位置使用UlfyConfig.toastGravity
     */
    public static void show(Object msg) {
        show(msg, UlfyConfig.toastGravity);
    }

    /**
     * 在指定位置弹出Toast，msg为null时显示"null"
     */
    public static void show(Object msg, int gravity) {
        Toast toast = Toast.makeText(U.appContext, String.valueOf(msg), Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 根据数据模型创建View并绑定数据
     */
    public static View createView(Context context, IViewModel model) {
        return createView(context, null, model);
    }

    /**
     * 根据数据模型创建View并绑定数据：convertView的类型与模型的View类型相同时复用，否则用(Context)构造方法新建
     */
    public static View createView(Context context, View convertView, IViewModel model) {
        Class<? extends IView> viewClass = model.getViewClass();
        View view;
        // Exact class comparison: an instance of a subclass of the view class is not reused, and a
        // new view is built instead.
        if (convertView != null && convertView.getClass() == viewClass) {
            view = convertView;
        } else {
            try {
                // getConstructor finds only a public (Context) constructor; a missing one, a
                // constructor that throws, or a class that is not a View all end as the
                // IllegalStateException below.
                view = (View) viewClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("can not create view " + viewClass + " for " + model.getClass(), e);
            }
        }
        ((IView) view).bind(model);
        return view;
    }

    /**
     * 将View从它的父容器中移除
     */
    public static void clearParent(View view) {
        ViewParent parent = view.getParent();
        // A detached view has a null parent and is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * 将View铺满显示在容器中
     * @param isRemoveAllViews 是否先移除容器中原有的View
     */
    public static void displayViewOnViewGroup(View view, ViewGroup viewGroup, boolean isRemoveAllViews) {
        if (isRemoveAllViews) {
            viewGroup.removeAllViews();
        }
        viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 将View(通常是布局中的View)从原位置移出，作为ListView的Header
     */
    public static void addViewToListViewHeader(View view, ListView listView) {
        // A view that still has a parent cannot be added to another, so it is detached first;
        // ListView needs its own LayoutParams type for header rows.
        clearParent(view);
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // Passing null data and false makes the header row not selectable.
        listView.addHeaderView(view, null, false);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * U.appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth() {
        return U.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return U.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * View已有宽高时立即执行，否则在布局得到宽高后执行一次
     */
    public static void runAfterViewHaveSize(final View view, final Runnable runnable) {
        // Both sizes must be positive; a view with a width but zero height still waits for layout.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    // The listener removes itself before running the task, so the runnable runs
                    // once; if the view never gets a size, the listener stays registered.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    runnable.run();
                }
            }
        });
    }

    /**
     * 内容去掉首尾空白后为空
     */
    public static boolean isEmpty(TextView textView) {
        // trim strips characters up to the space character, so text such as "  \n" counts as
        // empty.
        return textView.getText().toString().trim().length() == 0;
    }

    public static String toString(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * 设置文字，光标(如果是输入框)移到末尾
     */
    public static void setText(TextView textView, CharSequence text) {
        textView.setText(text);
        // The selection uses the length of the text the view now holds; with null text no
        // selection is set.
        if (textView instanceof android.widget.EditText && text != null) {
            ((android.widget.EditText) textView).setSelection(textView.getText().length());
        }
    }
}
