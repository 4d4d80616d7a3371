package com.gartatix.ml.im.message;

import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.bean.OfficialUser;
import com.gartatix.ml.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.Map;

/**
 * The official accounts (system notices, customer service), by account id. refresh() loads them
 * from the server's "officialUser" answer, a JSON object keyed by account id; until then no
 * account counts as official.
 */
public class OfficialUserCache {

    private static OfficialUserCache instance;

    private Map<String, OfficialUser> officialUsers = new HashMap<>();

    public static OfficialUserCache getInstance() {
        if (instance == null) {
            instance = new OfficialUserCache();
        }
        return instance;
    }

    public void refresh() {
        OkGo.<String>get(RetrofitFactory.BASE_URL + "officialUser")
                .headers("x-auth-token", (String) SpUtils.get("x-auth-token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Map<String, OfficialUser> users = new Gson().fromJson(result,
                                new TypeToken<Map<String, OfficialUser>>() {
                                }.getType());
                        if (users != null) {
                            officialUsers = users;
                        }
                    }
                });
    }

    public boolean isOfficialUser(String account) {
        return officialUsers.containsKey(account);
    }

    /**
     * Null for an account that is not official.
     */
    public OfficialUser findOfficialUser(String account) {
        return officialUsers.get(account);
    }
}
