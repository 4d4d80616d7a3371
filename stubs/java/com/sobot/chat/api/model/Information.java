// Stub: Sobot customer-service SDK's Information (com.sobot.chat:sobotsdk, not served). Plain
// stand-in; see SobotApi.
package com.sobot.chat.api.model;

public class Information {

    public void setUid(String uid) {
    }

    public void setUname(String uname) {
    }

    public void setRealname(String realname) {
    }

    public void setFace(String face) {
    }

    public void setVisitTitle(String visitTitle) {
    }

    public void setAppkey(String appkey) {
    }
}
