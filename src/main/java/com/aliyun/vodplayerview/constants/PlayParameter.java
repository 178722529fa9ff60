package com.aliyun.vodplayerview.constants;

/**
 * 播放参数：由调用方在播放前设置。
 */
public class PlayParameter {
    /** URL 播放的地址（本地文件路径或网络地址），未设置时为空串。 */
    public static String PLAY_PARAM_URL = "";
}
