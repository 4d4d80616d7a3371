package com.gartatix.ml;

import com.briveno.util.ActivityStack;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.UserManager;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;

/**
 * The app as each test starts it (robolectric.properties). The tests share one class loader, so
 * the statics that a new process starts afresh are set back first: the screens, clicks, bus and
 * signed-in user that an earlier test left behind. After a test its requests still under way are
 * cancelled, so that no answer reaches the screens of the next one.
 */
public class TestApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        reset(MyApplication.class, "startedActivities", 0);
        reset(ActivityStack.class, "activityStack", new Stack<>());
        reset(ClickUtil.class, "lastClickTime", 0L);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(EventBus.class, "defaultInstance", null);
        reset(UserManager.class, "userWallet", null);
        reset(UserManager.class, "userInfoCallback", null);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Dispatcher api = ((okhttp3.OkHttpClient) RetrofitFactory.getInstance().getRetrofit().callFactory()).dispatcher();
        Dispatcher okGo = OkGo.getInstance().getOkHttpClient().dispatcher();
        api.cancelAll();
        okGo.cancelAll();
        try {
            for (int i = 0; i < 200 && api.runningCallsCount() + okGo.runningCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
