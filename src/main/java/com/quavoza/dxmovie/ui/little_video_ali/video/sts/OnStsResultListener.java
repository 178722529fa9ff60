/*
 * Callback for an STS token request: onSuccess receives the token, and onFail carries no detail.
 */
package com.quavoza.dxmovie.ui.little_video_ali.video.sts;

public interface OnStsResultListener {
    public void onSuccess(StsTokenInfo stsTokenInfo);

    public void onFail();
}
