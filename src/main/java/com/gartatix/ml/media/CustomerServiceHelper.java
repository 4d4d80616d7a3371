/*
 * Opens the Sobot customer-service chat for the logged-in user: init registers the SDK with
 * APP_KEY, and openChat later launches the chat with a visitor profile built from the current
 * user's info.
 */
package com.gartatix.ml.media;

import android.app.Activity;
import android.content.Context;

import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.util.UserManager;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

public class CustomerServiceHelper {
    /**
     * Used both when the SDK is initialised and inside every visitor Information, so both carry
     * the same key.
     */
    public static String APP_KEY = "YOUR_SOBOT_APP_KEY";

    public static CustomerServiceHelper instance;

    private CustomerServiceHelper(){}

    public static CustomerServiceHelper getInstance(){
        if(instance == null){
            instance = new CustomerServiceHelper();
        }
        return instance;
    }

    public void init(Context context){
        SobotApi.initSobotSDK(context, APP_KEY, "");
    }

    public void openChat(Activity activity){
        // Skips activities that are gone or closing, since the chat screen is launched from this
        // activity.
        if(activity == null || activity.isFinishing()){
            return;
        }
        SobotApi.startSobotChat(activity,buildInformation());
    }

    /**
     * Reads UserManager.getUserInfo() anew on every open, so profile changes appear in the next
     * chat.
     */
    private Information buildInformation(){
        UserInfoBean user = UserManager.getUserInfo();
        Information information = new Information();
        information.setUid(user.getUserId());
        information.setUname(user.getNickName());
        information.setRealname(user.getUserId());
        information.setFace(user.getIcon());
        information.setVisitTitle("我的客服");
        information.setAppkey(APP_KEY);
        information.setVisitTitle("huati");
        return information;
    }
}
