/*
 * Stand-in for the WeChat open SDK's API (billing service: not rebuilt).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** False: the request didn't reach WeChat. */
    boolean sendReq(PayReq req);
}
