/*
 * Keeps the user's past search terms as one CacheUtils entry, newest first.
 */
package com.quavoza.dxmovie.domain.entity;

import com.solravia.android.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，最新的在前
 */
public class SearchHistory implements Serializable {
    private static final long serialVersionUID = 3315238478316939962L;
    public List<String> searchHistory = new ArrayList<>();

    /**
     * 添加一条搜索历史，已有相同的内容时不添加并返回false
     */
    public static boolean addSearchHistory(String content) {
        // Loads the stored history or starts from empty, so the first search creates the cache
        // entry.
        SearchHistory history = CacheUtils.isCached(SearchHistory.class) ? CacheUtils.getCache(SearchHistory.class) : new SearchHistory();
        // Matching is exact String equality. A term that is already present is not moved to the
        // front.
        if (history.searchHistory.contains(content)) {
            return false;
        }
        // Inserting at index 0 keeps the newest term first; this code puts no cap on the list's
        // size.
        history.searchHistory.add(0, content);
        CacheUtils.cache(history);
        return true;
    }
}
