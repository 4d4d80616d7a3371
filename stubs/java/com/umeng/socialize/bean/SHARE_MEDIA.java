// Stub: Umeng share's SHARE_MEDIA (com.umeng.umsdk share, not served). Plain stand-in of the share
// service; see ShareAction.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
