// Stand-in for the NetEase AV chat SDK's video view (part of the AV call stand-in in stubs/): a plain SurfaceView; no video is drawn into it.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
