/*
 * Describes one top-level category tab and, when hasSearchCondition is set, the region and
 * content-type filter options it offers. All nested types are Serializable, so a whole category
 * can be serialized as one graph.
 */
package com.quavoza.dxmovie.domain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 影视大类(首页标签)及其筛选条件
 */
public class MovieCategory implements Serializable {
    private static final long serialVersionUID = -6640447405186457217L;
    public Long id;
    public String name;
    public boolean hasSearchCondition;  // 是否显示筛选
    public List<Area> areas;            // 地区
    public List<Content> contents;      // 类别

    /**
     * One region filter option, identified by id.
     */
    public static class Area implements Serializable {
        private static final long serialVersionUID = -1171497313867911502L;
        public long id;
        public String name;
    }

    /**
     * One content-type filter option, identified by id.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = 6051000930312049834L;
        public long id;
        public String name;
    }
}
