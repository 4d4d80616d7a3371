/*
 * Sends a gift by POSTing to the server's giftSpend endpoint with the gift id, receiver, sender
 * and count, authenticated by a stored token header. The StringCallback then acts on the HTTP
 * status: 200 reports the gift as sent, a 400 whose parsed error is "20001" opens the buy-gold
 * dialog, and onComplete ends every response handled in onSuccess.
 */
package com.gartatix.ml.im;

import android.support.v4.app.FragmentActivity;

import com.gartatix.ml.api.client.RetrofitFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.google.gson.Gson;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.callback.ChargeCheckCallback;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.view.dialog.BuyGoldDialog;

public class GiftSender {
    private static GiftSender instance;

    private GiftSender() {
    }


    /**
     * Lazily created singleton; the first call builds it.
     */
    public static GiftSender getInstance() {
        if (instance == null) {
            instance = new GiftSender();
        }

        return instance;
    }

    public void sendGift(final FragmentActivity activity, String toUserId, final GiftListInfo giftListInfo, final int count, final ChargeCheckCallback callback) {
        // The sender is the logged-in user id kept in SpUtils, or an empty string if none was
        // stored.
        String fromUserId = (String) SpUtils.get("user_id", "");
        String giftId = String.valueOf(giftListInfo.getGiftId());

        HttpParams params = new HttpParams();
        params.put("giftId", giftId, new boolean[0]);
        params.put("inUserId", toUserId, new boolean[0]);
        params.put("outUserId", fromUserId, new boolean[0]);
        params.put("num", count, new boolean[0]);
        // The endpoint is BASE_URL with "giftSpend" appended directly, with no separator added.
        StringBuilder sb = new StringBuilder(50);
        sb.append(RetrofitFactory.BASE_URL);
        sb.append("giftSpend");
        // This stored token is sent as the x-auth-token header, and tag(this) ties the request to
        // the singleton so OkGo can cancel it by that tag.
        String encodeText = (String) SpUtils.get("x-auth-token", "");

        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(sb.toString()).tag(this)).headers("x-auth-token", encodeText)).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                int code = response.code();
                // onGiftSent runs only for status 200 with a callback present; a 200 with a null
                // callback fails the 400 test and just reaches the final null check.
                if (code == 200 && callback != null) {
                    callback.onGiftSent(giftListInfo, count);
                    com.orhanobut.logger.Logger.d("okgo   sendGiftSuccessful", new Object[0]);
                } else if (code == 400) {
                    // The 400 body is parsed as an ErrorMessage, and a parse exception is handled
                    // the same way as a null result.
                    String body = response.body();
                    ErrorMessage message;
                    try {
                        Gson gson = new Gson();
                        message = gson.fromJson(body, ErrorMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = null;
                    }
                    // An unparseable 400 body returns early, after onComplete is called for it.
                    if (message == null) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    // Error code "20001" opens a BuyGoldDialog that does not close on outside
                    // touches and needs a live activity; other 400 codes fall through to
                    // onComplete.
                    if ("20001".equals(message.getError())) {
                        if (activity != null) {
                            new BuyGoldDialog(activity).build()
                                    .setCanceledOnTouchOutside(false).show();
                        } else {
                            com.orhanobut.logger.Logger.d("fragmentManager =null ", new Object[0]);
                        }
                    }
                }
                // Every status except a 400 with no parsed message reaches this call, so
                // onComplete fires once per response delivered to onSuccess.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
