/*
 * Loads the catalogue JSON named by the stub.catalogue system property, or the default path. It
 * registers each listed category plus shortVideo, and makes the given number of movies for each. A
 * movie's id is its category id times 1000 plus its index n. Its area, content type, year and tag
 * cycle through their lists by n modulo the list size. search, subjectMovies and page then filter,
 * sort and slice these generated movies, starting from insertion order.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's catalogue: read from stubs/server/catalogue.json, movies generated from its counts. */
class Catalogue {
    final JSONObject data;
    final Map<Long, M> movies = new LinkedHashMap<>();
    final Map<Long, JSONObject> categories = new LinkedHashMap<>();

    /** One movie (or short video) with the fields the search filters and sorts on. */
    static class M {
        long id, categoryId, areaId, contentTypeId, likeNum, hateNum, playTimes;
        int year, episodes, n;
        String name, code, tag, contentTypeName, publicTime, updateTime;
        double score;
    }

    Catalogue() throws Exception {
        File f = new File(System.getProperty("stub.catalogue", "stubs/server/catalogue.json"));
        data = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        List<JSONObject> cats = new ArrayList<>(data.getJSONArray("categories").toJavaList(JSONObject.class));
        cats.add(data.getJSONObject("shortVideo"));
        JSONArray years = data.getJSONArray("years"), tags = data.getJSONArray("tags");
        for (JSONObject c : cats) {
            categories.put(c.getLong("id"), c);
            JSONArray areas = c.getJSONArray("areas"), contents = c.getJSONArray("contents");
            for (int n = 1; n <= c.getIntValue("movies"); n++) {
                M m = new M();
                m.n = n;
                m.id = c.getLongValue("id") * 1000 + n;
                m.categoryId = c.getLongValue("id");
                m.code = c.getString("code");
                m.name = c.getString("name") + " " + n;
                m.episodes = c.getIntValue("episodes");
                if (areas != null && !areas.isEmpty()) m.areaId = areas.getJSONObject(n % areas.size()).getLongValue("id");
                if (contents != null && !contents.isEmpty()) {
                    JSONObject ct = contents.getJSONObject(n % contents.size());
                    m.contentTypeId = ct.getLongValue("id");
                    m.contentTypeName = ct.getString("name");
                }
                m.year = years.getIntValue(n % years.size());
                m.tag = tags.getString(n % tags.size());
                m.score = 6.0 + (n * 7 % 40) / 10.0;
                m.likeNum = n * 13 % 97;
                m.hateNum = n % 5;
                m.playTimes = n * 1733L % 30000;
                m.publicTime = String.format("%d-%02d-%02d", m.year, n % 12 + 1, n % 28 + 1);
                m.updateTime = String.format("2019-%02d-%02d", (n * 5) % 12 + 1, (n * 3) % 28 + 1);
                movies.put(m.id, m);
            }
        }
    }

    List<M> ofCategory(long categoryId) {
        List<M> list = new ArrayList<>();
        for (M m : movies.values()) if (m.categoryId == categoryId) list.add(m);
        return list;
    }

    /** /movie/v1/search: a null or 0 filter means all; the recommend category (no movies of its own) means all. */
    List<M> search(JSONObject p) {
        String name = p.getString("name");
        Long area = p.getLong("areaId"), content = p.getLong("contentTypeId"), parent = p.getLong("parentTypeId");
        Integer year = p.getInteger("year"), yearMin = p.getInteger("yearMin"), yearMax = p.getInteger("yearMax");
        boolean parentFilter = parent != null && parent != 0 && categories.containsKey(parent)
                && categories.get(parent).getIntValue("movies") > 0;
        List<M> list = new ArrayList<>();
        for (M m : movies.values()) {
            if (parentFilter ? m.categoryId != parent : "ShortVideo".equals(m.code)) continue;
            if (name != null && !name.isEmpty() && !m.name.contains(name) && !m.tag.contains(name)) continue;
            if (area != null && area != 0 && m.areaId != area) continue;
            if (content != null && content != 0 && m.contentTypeId != content) continue;
            if (year != null && year != 0 && m.year != year) continue;
            if (yearMin != null && m.year < yearMin || yearMax != null && m.year > yearMax) continue;
            list.add(m);
        }
        String order = p.getString("orderType");
        Comparator<M> c = null;
        if ("updateTime".equals(order)) c = Comparator.comparing((M m) -> m.updateTime).reversed();
        else if ("publicTime".equals(order)) c = Comparator.comparing((M m) -> m.publicTime).reversed();
        else if ("LikeNum".equals(order)) c = Comparator.comparingLong((M m) -> m.likeNum).reversed();
        else if ("Score".equals(order)) c = Comparator.comparingDouble((M m) -> m.score).reversed();
        if (c != null) list.sort(c.thenComparingLong(m -> m.id));
        return list;
    }

    /** The movies of a subject, in order. */
    List<M> subjectMovies(JSONObject s) {
        List<M> all = ofCategory(s.getLongValue("from"));
        int start = Math.min(s.getIntValue("start"), all.size());
        return all.subList(start, Math.min(all.size(), start + s.getIntValue("size")));
    }

    static <T> List<T> page(List<T> list, Integer page, Integer size, int defaultSize) {
        int s = size == null || size <= 0 ? defaultSize : size, pg = page == null || page < 1 ? 1 : page;
        int from = Math.min(list.size(), (pg - 1) * s);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + s)));
    }
}
