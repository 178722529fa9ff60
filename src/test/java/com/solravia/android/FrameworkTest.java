/*
 * Checks framework behaviour under Robolectric through the framework's own classes: task callbacks
 * delivered to a Transponder, view and click injection over a class chain, bus delivery by event
 * class, paging in a list task, adapter edge cases, and ContentDataLoader switching between a fail
 * view and the bound view. Tasks run their bodies on a worker thread while the main looper stays
 * paused, so the tests poll with await, letting real time pass and advancing the main looper until
 * the expected number of callbacks has arrived. Recorder tags any callback that arrives off the
 * main thread with "@worker", so the exact lists asserted show both the order and that every
 * callback came on the UI thread.
 */
package com.solravia.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solravia.android.extra.NetStateListener;
import com.solravia.android.extra.base.UlfyBaseView;
import com.solravia.android.model.IView;
import com.solravia.android.model.IViewModel;
import com.solravia.android.task.task_extension.LoadDataUiTask;
import com.solravia.android.task.task_extension.LoadListPageUiTask;
import com.solravia.android.task.task_extension.default_view.ContentDataLoaderFailedView;
import com.solravia.android.task.task_extension.transponder.ContentDataLoader;
import com.solravia.android.task.task_extension.transponder.OnReloadListener;
import com.solravia.android.task.task_extension.transponder.Transponder;
import com.solravia.android.ulfybus.Subscribe;
import com.solravia.android.ulfybus.UlfyBus;
import com.solravia.android.utils.TaskUtils;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;
import com.solravia.android.utils.ui_inject.ViewClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: the framework rules the app's jobs rest on, through the framework's own classes. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * The application context serves as the task and bus context in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records each callback with its data and whether it came on the UI thread. */
    static class Recorder extends Transponder {
        /**
         * Synchronized because callbacks may be added from the worker while the test thread reads
         * the size.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        void add(String name, Object data) {
            // A main-thread call adds no suffix, so the expected lists have none.
            calls.add(name + ":" + data + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
        }
        @Override protected void onStart(Object data) { add("start", data); }
        @Override protected void onSuccess(Object data) { add("success", data); }
        @Override protected void onFail(Object data) { add("fail", data); }
        @Override protected void onFinish(Object data) { add("finish", data); }
        /**
         * Records null instead of the data, so the offline check does not depend on what the
         * framework passes.
         */
        @Override public void onNoNetConnection(Object data) { add("noNet", null); }
    }

    /** Runs the UI looper until the worker's callbacks have arrived (n of them) or a few seconds pass. */
    private static void await(List<?> calls, int n) {
        // Gives up after 200 rounds of about 10 ms real time each, roughly two seconds, even if
        // fewer than n calls arrived.
        for (int i = 0; i < 200 && calls.size() < n; i++) {
            LockSupport.parkNanos(10_000_000L); // real time for the worker
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        // A final idle delivers anything posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Task body that records it ran, reports a start with "go", then either success with "done" or
     * failure with "broke".
     */
    private static LoadDataUiTask.OnExecute body(final boolean ok, final List<String> ran) {
        return new LoadDataUiTask.OnExecute() {
            @Override public void onExecute(LoadDataUiTask task) {
                ran.add("ran");
                task.notifyStart("go");
                if (ok) task.notifySuccess("done"); else task.notifyFail("broke");
            }
        };
    }

    @Test
    public void taskCallbacksReachTheTransponderOnTheUiThreadInOrderAndOfflineOnlyNoNet() {
        List<String> ran = new ArrayList<>();
        Recorder ok = new Recorder(), bad = new Recorder(), offline = new Recorder();
        TaskUtils.loadData(context, body(true, ran), ok);
        await(ok.calls, 3);
        // finish carries the same data as the success call before it.
        assertEquals(Arrays.asList("start:go", "success:done", "finish:done"), ok.calls);
        TaskUtils.loadData(context, body(false, ran), bad);
        await(bad.calls, 3);
        // On failure, finish carries the fail data instead.
        assertEquals(Arrays.asList("start:go", "fail:broke", "finish:broke"), bad.calls);

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the offline case can be tested; the old network is kept to be
        // restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Called again so the framework's listener picks up the changed network state.
        NetStateListener.listenNetStateChanged(context);
        try {
            ran.clear();
            TaskUtils.loadData(context, body(true, ran), offline, false);
            await(offline.calls, 1);
            // A further 100 ms lets any late callback or body run before the checks.
            LockSupport.parkNanos(100_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("noNet:null"), offline.calls);
            // The body never ran, so no start, success or finish could reach the Transponder.
            assertTrue(ran.isEmpty());
        } finally {
            // Restores the network and the listener's state so later tests run online.
            shadowOf(cm).setActiveNetworkInfo(network);
            NetStateListener.listenNetStateChanged(context);
        }
    }

    /** Declares the layout, a field and a click; its subclass adds its own field and click. */
    @Layout(id = R.layout.ulfy_android_view_content_data_loader_failed)
    public static class BaseV extends UlfyBaseView {
        /**
         * Private in the base class; the test checks it is filled even on a SubV.
         */
        @ViewById(id = R.id.ulfyAndroidTipTV) private TextView tipTV;
        final List<String> clicks = new ArrayList<>();
        IViewModel bound;

        public BaseV(Context context) { super(context); }

        /**
         * A private click method in the base class, bound to the reload view.
         */
        @ViewClick(ids = R.id.ulfyAndroidReloadTV) private void reload(View v) { clicks.add("base"); }

        /**
         * Shows the model's toString in the tip view; ContentDataLoader's content view relies on
         * this.
         */
        @Override public void bind(IViewModel model) { bound = model; tipTV.setText(model.toString()); }
    }

    public static class SubV extends BaseV {
        /**
         * Bound to the same view that the base class's click method uses.
         */
        @ViewById(id = R.id.ulfyAndroidReloadTV) private TextView reloadTV;

        public SubV(Context context) { super(context); }

        /**
         * A subclass click on the view the base class holds as a field.
         */
        @ViewClick(ids = R.id.ulfyAndroidTipTV) private void tip(View v) { clicks.add("sub"); }
    }

    @Test
    public void injectionRunsUpTheClassChain() {
        SubV v = new SubV(context);
        // The cast reads the base class's private field, which injection must have set.
        assertSame(v.findViewById(R.id.ulfyAndroidTipTV), ((BaseV) v).tipTV);
        assertSame(v.findViewById(R.id.ulfyAndroidReloadTV), v.reloadTV);
        v.reloadTV.performClick();
        v.findViewById(R.id.ulfyAndroidTipTV).performClick();
        // Each click reached the method declared for its id, whichever class declared it.
        assertEquals(Arrays.asList("base", "sub"), v.clicks);
    }

    public static class EventA { }
    public static class EventB { }

    public static class Subscriber {
        final List<String> got = new ArrayList<>();
        @Subscribe public void on(EventA e) { got.add("A"); }
        @Subscribe public void on(EventB e) { got.add("B"); }
    }

    @Test
    public void busDeliversByEventClassToDefaultAndContextSubscribers() {
        Subscriber global = new Subscriber(), local = new Subscriber();
        UlfyBus.getDefault().register(global);
        UlfyBus.with(context).register(local);
        try {
            UlfyBus.getDefault().post(new EventA());  // reaches both
            UlfyBus.with(context).post(new EventB()); // only the context's
            assertEquals(Arrays.asList("A"), global.got);
            assertEquals(Arrays.asList("A", "B"), local.got);
        } finally {
            // Unregistering in finally keeps these subscribers out of later tests even if an
            // assertion fails.
            UlfyBus.getDefault().unregister(global);
            UlfyBus.with(context).unregister(local);
        }
    }

    @Test
    public void listPageTaskKeepsItsDataList() {
        final List<String> data = new ArrayList<>();
        // The info object owns the data list and keeps the paging state across loads.
        LoadListPageUiTask.LoadListPageUiTaskInfo<String> info = new LoadListPageUiTask.LoadListPageUiTaskInfo<>(data);
        LoadListPageUiTask.OnLoadListPage body = new LoadListPageUiTask.OnLoadSimpleListPage() {
            @Override protected void loadSimplePage(LoadListPageUiTask task, List<Object> modelList, List<Object> tempList, int page, int pageSize) {
                // Pages 1 and 2 each give two items; page 3 gives none.
                if (page <= 2) tempList.addAll(Arrays.asList(page + "a", page + "b"));
            }
        };
        List<String> expected = Arrays.asList("1a", "1b", "2a", "2b");
        // Each round reuses the same info, so each load fetches the next page.
        for (int page = 1; page <= 3; page++) {
            Recorder r = new Recorder();
            TaskUtils.loadData(context, info, body, r);
            await(r.calls, 3);
        }
        assertEquals(expected, data);          // pages appended, the empty third ends the list
        // The current page stays at 3, the empty page that ended the list.
        assertEquals(3, info.getCurrentPage());
        assertTrue(info.isLoadListEnd());
        // Going back to the start page makes the next load replace the list, not add to it.
        info.loadStartPage();
        Recorder r = new Recorder();
        TaskUtils.loadData(context, info, body, r);
        await(r.calls, 3);
        assertEquals(Arrays.asList("1a", "1b"), data); // the start page cleared the list
        assertFalse(info.isLoadListEnd());
    }

    public static class VM implements IViewModel {
        /**
         * Maps this model to SubV, so a loaded VM shows as a SubV with "content" in its tip view.
         */
        @Override public Class<? extends IView> getViewClass() { return SubV.class; }
        @Override public String toString() { return "content"; }
    }

    /** A sticky group list with no rows shows its empty view; a page made before new data still leaves the pager. */
    @Test
    public void adaptersHandleAnEmptyGroupListAndReplacedPages() {
        // A group adapter with no groups at all.
        com.solravia.android.adapter.GroupAdapter<com.solravia.android.model.IGroupViewModel<VM>, VM> groups =
                new com.solravia.android.adapter.GroupAdapter<>(new ArrayList<com.solravia.android.model.IGroupViewModel<VM>>());
        TextView empty = new TextView(context);
        groups.setEmptyView(empty);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = new se.emilsjolander.stickylistheaders.StickyListHeadersListView(context);
        list.setAdapter(groups);
        // Measuring and laying out the list at 480 by 800 makes it build its rows, which is when
        // the empty view gets a parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertTrue(empty.getParent() != null);                  // the empty view is the one row

        com.solravia.android.adapter.ModelPagerAdapter<VM> pages = new com.solravia.android.adapter.ModelPagerAdapter<>(Arrays.asList(new VM()));
        FrameLayout pager = new FrameLayout(context);
        // Creating page 0 adds its view to the pager.
        Object page = pages.instantiateItem(pager, 0);
        // Replacing the data before the page is destroyed is the case tested.
        pages.setData(Arrays.asList(new VM()));
        pages.destroyItem(pager, 0, page);
        // The old page's view was still removed from the pager.
        assertEquals(0, pager.getChildCount());
    }

    @Test
    public void contentDataLoaderShowsTheBoundViewOrTheFailViewWithAWorkingReload() {
        final FrameLayout container = new FrameLayout(context);
        final VM vm = new VM();
        final List<String> ran = new ArrayList<>();
        final List<View> created = new ArrayList<>();
        final Recorder done = new Recorder();
        // The first load fails, so this loader puts a fail view into the container.
        TaskUtils.loadData(context, body(false, ran), new ContentDataLoader(container, vm, false) {
            @Override protected void onCreatView(ContentDataLoader loader, View view) { created.add(view); }
            @Override protected void onFinish(Object data) { done.add("finish", data); }
        }.setOnReloadListener(new OnReloadListener() {
            @Override public void onReload() {
                TaskUtils.loadData(context, body(true, ran), new ContentDataLoader(container, vm, false) {
                    @Override protected void onCreatView(ContentDataLoader loader, View view) { created.add(view); }
                    @Override protected void onFinish(Object data) { done.add("finish", data); }
                });
            }
        }));
        await(done.calls, 1);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ContentDataLoaderFailedView);
        // The fail view shows the failure data as its tip.
        assertEquals("broke", ((TextView) container.findViewById(R.id.ulfyAndroidTipTV)).getText().toString());

        // Clicking reload on the fail view runs the listener set above.
        container.findViewById(R.id.ulfyAndroidReloadTV).performClick();
        await(done.calls, 2);
        // The content view replaced the fail view rather than being added beside it.
        assertEquals(1, container.getChildCount());
        SubV content = (SubV) container.getChildAt(0);
        assertSame(vm, content.bound);
        // onCreatView was called once only, for the content view and not for the fail view.
        assertEquals(Arrays.asList((View) content), created);
    }
}
