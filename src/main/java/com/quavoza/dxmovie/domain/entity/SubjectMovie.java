/*
 * One home-page subject block: its movies, an optional large featured movie, the layout code in
 * displayWay, and ignoreSize, which is used when another batch is swapped in.
 */
package com.quavoza.dxmovie.domain.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专题及其影视
 */
public class SubjectMovie implements Serializable {
    private static final long serialVersionUID = 2406432311400658313L;
    public Long subjectId;
    public String description;      // 专题名称
    public String displayWay;       // 展示方式："04"/"14"三行，"06"/"16"五行，"14"/"16"带大图
    public Integer ignoreSize;      // 换一批时跳过的数量
    public String movieCategory;
    public Movie keyMovieInfo;      // 大图影视
    public List<Movie> subjectMovies;
}
