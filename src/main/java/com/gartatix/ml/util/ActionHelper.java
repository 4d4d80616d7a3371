package com.gartatix.ml.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.gartatix.ml.event.PaymentEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order the server created (POST pay): payType 1 hands the order string to Alipay,
 * payType 2 the order JSON to WeChat. The answer is posted as a PaymentEvent on the main thread.
 */
public class ActionHelper {

    private static final int PAY_TYPE_ALIPAY = 1;
    private static ActionHelper instance;

    public static ActionHelper getInstance() {
        if (instance == null) {
            instance = new ActionHelper();
        }
        return instance;
    }

    private ActionHelper() {
    }

    public void pay(Activity activity, int payType, String order) {
        if (payType == PAY_TYPE_ALIPAY) {
            alipay(activity, order);
        } else {
            wechatPay(activity, order);
        }
    }

    /**
     * PayTask blocks until Alipay answers, so it runs off the main thread. resultStatus 9000 is
     * paid, 6001 cancelled.
     */
    private void alipay(final Activity activity, final String order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(order, true);
                String status = result.get("resultStatus");
                final boolean paid = "9000".equals(status);
                final String message = paid ? "支付成功" : "6001".equals(status) ? "支付已取消" : "支付失败";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new PaymentEvent(paid, message));
                    }
                });
            }
        }).start();
    }

    /**
     * The order JSON carries WeChat's pay request fields.
     */
    private void wechatPay(Activity activity, String order) {
        try {
            JSONObject json = new JSONObject(order);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), req.appId);
            wxApi.registerApp(req.appId);
            if (!wxApi.sendReq(req)) {
                EventBus.getDefault().post(new PaymentEvent(false, "请先安装微信"));
            }
        } catch (JSONException e) {
            EventBus.getDefault().post(new PaymentEvent(false, "订单异常"));
        }
    }
}
