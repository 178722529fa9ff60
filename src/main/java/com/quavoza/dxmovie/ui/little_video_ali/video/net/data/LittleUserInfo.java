package com.quavoza.dxmovie.ui.little_video_ali.video.net.data;

/**
 * The data of the user-info reply.
 */
public class LittleUserInfo {
}
