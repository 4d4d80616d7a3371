/*
 * Each test subscribes both observers to one Retrofit call and compares the callback sequences
 * they record as strings with the expected ones. startServer maps four paths to fixed answers on a
 * fresh loopback server. service builds an ApiService client for a given port, and both drives the
 * two observers. The server and the EventBus registration last for one test only, from @Before to
 * @After.
 */
package com.gartatix.ml.api;

import static org.junit.Assert.assertEquals;

import com.gartatix.ml.event.LoginStateEvent;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The failure rules of ApiObserver and ResultObserver, driven through ApiService against a small
 * HTTP server on 127.0.0.1: body on 200, the server's numeric error on 4xx, logout on 401, and the
 * client-side codes for a timeout and a refused connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    private HttpServer server;
    /**
     * apiEvents and resultEvents hold the callbacks of the ApiObserver and the ResultObserver in
     * the order they came; posted collects the LoginStateEvents the bus delivers to this test.
     */
    private final List<String> apiEvents = new ArrayList<>();
    private final List<String> resultEvents = new ArrayList<>();
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        answer("/vip", 200, "[{\"vipId\":1}]", 0);
        answer("/coinPrice", 400, "{\"error\":\"20001\",\"msg\":\"金币不足\"}", 0);
        answer("/notice", 401, "{\"error\":\"401\",\"msg\":\"expired\"}", 0);
        // This answer is held 2000 ms, four times the client's 500 ms read timeout, so its call
        // times out.
        answer("/vestRobotMessage", 200, "late", 2000);
        server.start();
        // Without this registration onLoginState would receive nothing.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        // Unregistering keeps this instance from collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onLoginState(LoginStateEvent event) {
        posted.add(event);
    }

    @Test
    public void okBodyIsDelivered() {
        both(service(server.getAddress().getPort()).getVip());
        assertEquals("[start, success [{\"vipId\":1}], finish]", apiEvents.toString());
        assertEquals("[subscribe, result [{\"vipId\":1}], finish]", resultEvents.toString());
    }

    @Test
    public void errorBodyGivesItsNumericCode() {
        both(service(server.getAddress().getPort()).getCoinPrice());
        // Although the status is 400, the code comes from the body's error field parsed to an int,
        // and the message comes from msg.
        assertEquals("[start, fail 20001 金币不足, finish]", apiEvents.toString());
        assertEquals("[subscribe, fail 20001 金币不足, finish]", resultEvents.toString());
    }

    @Test
    public void unauthorizedReportsAndPostsLoggedOut() {
        both(service(server.getAddress().getPort()).getNotice());
        // On 401 the server's msg is replaced by the client's own message. Two events are
        // expected, one for each subscription, because each subscription issues its own request.
        assertEquals("[start, fail 401 登录超时，请重新登陆, finish]", apiEvents.toString());
        assertEquals("[subscribe, fail 401 登录超时，请重新登陆, finish]", resultEvents.toString());
        assertEquals(2, posted.size());
    }

    @Test
    public void timeoutAndRefusedConnectionGiveClientCodes() throws Exception {
        both(service(server.getAddress().getPort()).getRobotMessage());
        assertEquals("[start, fail -100 网络请求超时, finish]", apiEvents.toString());
        assertEquals("[subscribe, fail -100 网络请求超时, finish]", resultEvents.toString());

        int closedPort;
        // Binding to port 0 and closing the socket at once yields a port that was just free, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // The lists are cleared so that the refused call is compared on its own.
        apiEvents.clear();
        resultEvents.clear();
        both(service(closedPort).getVip());
        assertEquals("[start, fail -200 网络异常, finish]", apiEvents.toString());
        assertEquals("[subscribe, fail -200 网络异常, finish]", resultEvents.toString());
    }

    private void answer(String path, int code, String body, long delayMs) {
        server.createContext(path, exchange -> {
            try {
                // The sleep runs before the headers go out, so for the delayed path the client
                // gets no response within its timeout. An interrupt only ends the wait early, and
                // the answer is still sent.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static ApiService service(int port) {
        // Only the read timeout is shortened. ScalarsConverterFactory hands the body over as a raw
        // String.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(500, TimeUnit.MILLISECONDS).build();
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/").client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    /** Subscribes both observers; the calls run synchronously on this thread. */
    private void both(Observable<String> call) {
        // The plain RxJava2 adapter runs each request on the subscribing thread, so every event is
        // recorded by the time both returns.
        call.subscribe(new ApiObserver(new ApiCallback() {
            @Override
            public void onStart() {
                apiEvents.add("start");
            }

            @Override
            public void onSuccess(String result) {
                apiEvents.add("success " + result);
            }

            @Override
            public void onFail(int code, String msg) {
                apiEvents.add("fail " + code + " " + msg);
            }

            @Override
            public void onFinish() {
                apiEvents.add("finish");
            }
        }));
        call.subscribe(new ResultObserver<>(new ResultObserver.ResultCallback<String>() {
            @Override
            public void onSubscribe2(Disposable d) {
                resultEvents.add("subscribe");
            }

            @Override
            public void onResult(String result) {
                resultEvents.add("result " + result);
            }

            @Override
            public void onFinish() {
                resultEvents.add("finish");
            }

            @Override
            public void onFail(int code, String msg) {
                resultEvents.add("fail " + code + " " + msg);
            }
        }));
    }
}
