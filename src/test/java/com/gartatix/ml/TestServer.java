package com.gartatix.ml;

import java.io.IOException;

import apiserver.ApiServer;

/**
 * The API server stand-in for tests and AppStart: one per run, on the port the build reserved,
 * where the app's api.base.url points.
 */
public class TestServer {

    private static ApiServer server;

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start(Integer.getInteger("apiserver.port", 0));
        }
        return server;
    }
}
