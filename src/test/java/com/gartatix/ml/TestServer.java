package com.gartatix.ml;

import com.gartatix.ml.util.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The API server stand-in for tests and AppStart: one per run, on the port the build reserved,
 * where the app's api.base.url points. signUp gives the app a signed-in new user, as a finished
 * sign-up leaves it.
 */
public class TestServer {

    private static ApiServer server;
    private static int users;

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("apiserver.port", 0));
        }
        return server;
    }

    /** Registers a new user of the given sex (1 man, 2 woman) and signs the app in; gives the user id. */
    public static String signUp(String nickName, int sex) throws IOException {
        String phone = "139" + String.format("%08d", ++users + (int) (System.nanoTime() % 1000) * 10000);
        FormBody form = new FormBody.Builder().add("username", phone).add("password", "123456")
                .add("nickName", nickName).add("sex", String.valueOf(sex)).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(get().baseUrl() + "register/phoneNumber").post(form).build()).execute()) {
            JsonObject token = new JsonParser().parse(response.body().string()).getAsJsonObject();
            String userId = token.get("userId").getAsString();
            SpUtils.put("x-auth-token", token.get("token").getAsString());
            SpUtils.put("user_id", userId);
            NIMClient.getService(AuthService.class).login(new LoginInfo(userId, token.get("token").getAsString()));
            return userId;
        }
    }

    /**
     * Makes the server answer every request under the path with 503, as a server that is down
     * does, until the returned switch is closed. The switch counts the requests so answered.
     */
    public static Down down(String path) throws Exception {
        Field field = ApiServer.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(get());
        Down down = new Down(() -> http.removeContext("/" + path));
        http.createContext("/" + path, exchange -> {
            down.hits.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        return down;
    }

    /** The switch of a path that is down: hits counts its requests, close brings it back. */
    public static class Down implements AutoCloseable {
        public final AtomicInteger hits = new AtomicInteger();
        private final Runnable up;

        Down(Runnable up) {
            this.up = up;
        }

        @Override
        public void close() {
            up.run();
        }
    }
}
