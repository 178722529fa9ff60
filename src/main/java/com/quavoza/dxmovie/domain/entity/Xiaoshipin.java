/*
 * Data holder for one ranked short-video entry; like and play counts are kept as text.
 */
package com.quavoza.dxmovie.domain.entity;

public class Xiaoshipin {
	public long movieId;
	public int rank;
	public String name;
	public String likeNum;
	public String coverImage;
	public String recommendReason;
	public String playTimes;
	public String tag;
}
