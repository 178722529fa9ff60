/*
 * Holds the common response envelope: a result flag, code, message and request id. Nested
 * subclasses each add a typed data payload for a publish result, an STS token, the user's video
 * list or user info.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.net.data;

import com.quavoza.dxmovie.ui.little_video_ali.video.sts.StsTokenInfo;

public class LittleHttpResponse {
    public boolean result;
    public int code;
    public String message;
    public String requestId;

    /**
     * These are inner, non-static classes, so creating one directly requires an enclosing
     * LittleHttpResponse instance.
     */
    public class LittlePublishResponse extends LittleHttpResponse {
        public LittleMineVideoInfo.VideoListBean data;
    }

    public class LittleStsInfoResponse extends LittleHttpResponse {
        public StsTokenInfo data;
    }

    public class LittleMyVideoListResponse extends LittleHttpResponse {
        public LittleMineVideoInfo data;
    }

    public class LittleUserInfoResponse extends LittleHttpResponse {
        public LittleUserInfo data;

        @Override
        public String toString() {
            return "LittleUserInfoResponse{" +
                    "userData=" + data +
                    '}';
        }
    }
}
