package com.quavoza.dxmovie;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoza.dxmovie.ui.activity.MovieCategoryActivity;
import com.quavoza.dxmovie.ui.activity.MovieDetailsActivity;
import com.quavoza.dxmovie.ui.activity.MovieMoreActivity;
import com.quavoza.dxmovie.ui.activity.MovieSearchActivity;
import com.quavoza.dxmovie.ui.base.WebTitleActivity;
import com.quavoza.dxmovie.ui.cell.ShouyePageSubjectCell;
import com.quavoza.dxmovie.ui.little_video_ali.video.VideoListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: home tab, more of a subject, category filter and search, from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private final AppRunner runner = new AppRunner();

    /** Job 1: category tabs from the server; each page has its banner and subject rows; "see all" only off 推荐. */
    @Test
    public void homeShowsCategoriesBannerAndSubjects() throws Exception {
        Activity main = runner.launch();
        View tabs = main.findViewById(R.id.magicMI);
        assertNotNull(text(tabs, "动漫"));
        View page = page(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.advertisementXB).getVisibility());
        assertEquals(Arrays.asList("热门电影", "热播剧集"), texts(list(page), R.id.titleTV));
        assertEquals(View.GONE, main.findViewById(R.id.searchAllLL).getVisibility());
        click(text(tabs, "电影"));
        assertEquals(Arrays.asList("动作大片", "口碑佳作"), texts(list(page(main)), R.id.titleTV));
        assertNotNull(text(page(main), "电影 7"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.searchAllLL).getVisibility());
    }

    /** Job 1: load-more appends the next page of subjects; pull-to-refresh starts over from the first. */
    @Test
    public void homeLoadMoreAppendsAndPullToRefreshStartsOver() throws Exception {
        Activity main = runner.launch();
        ListView list = list(page(main));
        scrollToEnd(list);
        assertEquals(Arrays.asList("热门电影", "热播剧集", "精选小视频", "动漫推荐"), texts(list, R.id.titleTV));
        ((SmartRefreshLayout) page(main).findViewById(R.id.smartSRL)).autoRefresh();
        runner.settle();
        assertEquals(Arrays.asList("热门电影", "热播剧集"), texts(list, R.id.titleTV));
    }

    /** Job 1: an "inner" banner opens its movie's details, an "outer" one its web page. */
    @Test
    public void bannersOpenMovieOrWebPage() throws Exception {
        Activity main = runner.launch();
        ViewGroup pager = (ViewGroup) ((ViewGroup) page(main).findViewById(R.id.advertisementXB)).getChildAt(0);
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) banners.add(pager.getChildAt(i));
        Collections.sort(banners, Comparator.comparingInt(View::getLeft));
        Activity details = click(banners.get(0));
        assertTrue(details instanceof MovieDetailsActivity);
        assertEquals(2001L, details.getIntent().getExtras().getLong("movieID"));
        back(details);
        Activity web = click(banners.get(1));
        assertTrue(web instanceof WebTitleActivity);
        assertTrue(web.getIntent().getExtras().getString("url").endsWith("/web/activity.html"));
    }

    /** Job 1: "another batch" replaces a subject's movies with its next batch from the server. */
    @Test
    public void anotherBatchReplacesSubjectMovies() throws Exception {
        Activity main = runner.launch();
        View cell = subject(page(main), "热门电影");
        click(cell.findViewById(R.id.refreshLL));
        assertNotNull(text(cell, "电影 7"));
        assertNull(text(cell, "电影 1"));
    }

    /** Job 1: a movie tile opens its details; a short video's tile opens the video list on it. */
    @Test
    public void movieTileOpensDetailsShortVideoOpensVideoList() throws Exception {
        Activity main = runner.launch();
        Activity details = click(text(page(main), "电影 2"));
        assertTrue(details instanceof MovieDetailsActivity);
        assertEquals(2002L, details.getIntent().getExtras().getLong("movieID"));
        back(details);
        ListView list = list(page(main));
        scrollToEnd(list);
        list.setSelection(list.getHeaderViewsCount() + 2);
        runner.settle();
        Activity video = click(text(page(main), "小视频 1"));
        assertTrue(video instanceof VideoListActivity);
        assertEquals(9001L, video.getIntent().getExtras().getLong("movieId"));
        // opened on that one video alone, which plays
        assertEquals(1, ((android.support.v7.widget.RecyclerView) video.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("小视频 1", ((TextView) video.findViewById(R.id.nameTV)).getText().toString());
    }

    /** Job 2: a subject's "more" lists its movies page by page; the title bar's search icon opens search. */
    @Test
    public void moreListsSubjectMoviesPaged() throws Exception {
        Activity main = runner.launch();
        Activity more = click(subject(page(main), "热门电影").findViewById(R.id.seeMoreLL));
        assertTrue(more instanceof MovieMoreActivity);
        assertEquals("热门电影", ((TextView) more.findViewById(R.id.titleTV)).getText().toString());
        ListView list = more.findViewById(R.id.movieLV);
        assertEquals(20, texts(list, R.id.movieNameTV).size());
        scrollToEnd(list);
        List<String> names = texts(list, R.id.movieNameTV);
        assertEquals(24, names.size());
        assertEquals("电影 24", names.get(23));
        assertTrue(click(more.findViewById(R.id.right2IV)) instanceof MovieSearchActivity);
    }

    /** Job 3: "see all" opens the category; area, content type, year and sort go to the server's search. */
    @Test
    public void categoryFilterSearchesByPickedValues() throws Exception {
        Activity main = runner.launch();
        click(text(main.findViewById(R.id.magicMI), "电影"));
        Activity category = click(main.findViewById(R.id.searchAllLL));
        assertTrue(category instanceof MovieCategoryActivity);
        ListView list = category.findViewById(R.id.movieLV);
        assertEquals(18, texts(list, R.id.movieNameTV).size());
        View root = list.getRootView();
        click(text(root, "美国"));
        click(text(root, "喜剧"));
        click(text(root, "2018"));
        click(text(root, "最高评分"));
        // 美国 and 喜剧 are movies n % 3 == 1, 2018 is n % 6 == 1; the stand-in scores later ones higher
        assertEquals(Arrays.asList("电影 37", "电影 31", "电影 25", "电影 19", "电影 13", "电影 7", "电影 1"), texts(list, R.id.movieNameTV));
        assertEquals("美国 • 喜剧 • 2018 • 最高评分", ((TextView) category.findViewById(R.id.floatTV)).getText().toString());
    }

    /** Job 3 rules: a year range is sent as min and max; filters that exclude each other leave the grid empty. */
    @Test
    public void categoryYearRangeAndExclusiveFilters() throws Exception {
        Activity main = runner.launch();
        click(text(main.findViewById(R.id.magicMI), "电影"));
        Activity category = click(main.findViewById(R.id.searchAllLL));
        ListView list = category.findViewById(R.id.movieLV);
        View root = list.getRootView();
        click(text(root, "2016之前"));
        List<String> names = texts(list, R.id.movieNameTV);
        assertEquals(13, names.size());
        assertTrue(names.contains("电影 4") && names.contains("电影 35") && !names.contains("电影 6"));
        click(text(root, "动作"));
        assertEquals(Collections.emptyList(), texts(list, R.id.movieNameTV));
    }

    /** Job 4: search by name, results open details; the query is kept as a history tag; a tag fills the box; clear empties history. */
    @Test
    public void searchKeepsHistoryTagsAndOpensDetails() throws Exception {
        Activity main = runner.launch();
        Activity search = click(main.findViewById(R.id.searchLL));
        assertTrue(search instanceof MovieSearchActivity);
        EditText box = search.findViewById(R.id.searchET);
        ListView list = search.findViewById(R.id.movieLV);
        search(box, "电视剧 3");
        List<String> names = texts(list, R.id.movieNameTV);
        assertEquals(11, names.size());
        assertEquals("电视剧 3", names.get(0));
        View tags = search.findViewById(R.id.hotTagFL);
        assertNotNull(text(tags, "电视剧 3"));
        Activity details = click(list.getChildAt(list.getHeaderViewsCount()));
        assertTrue(details instanceof MovieDetailsActivity);
        assertEquals(3003L, details.getIntent().getExtras().getLong("movieID"));
        back(details);
        box.setText("");
        click(text(tags, "电视剧 3"));
        assertEquals("电视剧 3", box.getText().toString());
        click(search.findViewById(R.id.clearLL));
        assertNull(text(tags, "电视剧 3"));
    }

    /** Job 4 rule: an empty query sends nothing, adds no history and shows no results. */
    @Test
    public void emptySearchIsRefused() throws Exception {
        Activity main = runner.launch();
        Activity search = click(main.findViewById(R.id.searchLL));
        ViewGroup tags = search.findViewById(R.id.hotTagFL);
        int before = tags.getChildCount();
        search(search.findViewById(R.id.searchET), "");
        assertEquals(Collections.emptyList(), texts(search.findViewById(R.id.movieLV), R.id.movieNameTV));
        assertEquals(before, tags.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchHistoryLL).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks the view (or its nearest clickable parent, as a touch would) and returns the screen then on top. */
    private Activity click(View v) {
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) v = (View) v.getParent();
        if (v.getParent() instanceof ListView) {
            ListView lv = (ListView) v.getParent();
            int position = lv.getPositionForView(v);
            lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        return runner.settle();
    }

    private void back(Activity activity) {
        activity.onBackPressed();
        runner.settle();
    }

    private void search(EditText box, String query) {
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.settle();
    }

    /** Scrolls the list as a finger would until its last row (the page loader's footer) shows. */
    private void scrollToEnd(ListView list) {
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        runner.settle();
    }

    /** The home category page now showing. */
    private static View page(Activity main) {
        ViewPager pager = main.findViewById(R.id.shouyeContainerVP);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page showing");
    }

    private static ListView list(View page) {
        return page.findViewById(R.id.subjectMovieLV);
    }

    private static View subject(View page, String title) {
        View v = text(page, title);
        while (!(v instanceof ShouyePageSubjectCell)) v = (View) v.getParent();
        return v;
    }

    /** The TextView under root showing exactly this text, or null. */
    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views with this id in every row of the list, as each row is drawn when scrolled to. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) collect(adapter.getView(i, null, list), id, texts);
        return texts;
    }

    private static void collect(View v, int id, List<String> texts) {
        if (v.getId() == id && v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, texts);
        }
    }
}
