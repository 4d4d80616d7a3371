/*
 * Drives four screens under Robolectric against the shared TestServer: the help-center page, which
 * must receive the signed-in user's cookie and expose a JavaScript bridge, the plain web view, the
 * share card and the full-screen image. Each test builds its activity through open() with the
 * extras that screen reads. It then checks what the screen loaded, which activities it queued on
 * the shadow's started-activity list, which toast it showed, or whether it is finishing. Image
 * checks poll with waitFor, since the drawables come from server URLs and are not there at setup.
 */
package com.gartatix.ml.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.text;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages (the banner page with its login cookie and JS bridge, the plain web view), the share card, the full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Builds an explicit intent against the application context; callers add the extras their
     * screen reads.
     */
    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theBannerPageGetsTheLoginCookieAndItsBridgeOpensTheAppsScreens() throws Exception {
        String me = signIn("网页读者", 1);
        String url = TestServer.get().baseUrl() + "seed/help.html";
        HelpCenterActivity page = Robolectric.buildActivity(HelpCenterActivity.class, open(HelpCenterActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.helpcenter_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The cookie is read back from the global CookieManager by the page URL itself, so it must
        // have been set for that URL.
        String cookie = CookieManager.getInstance().getCookie(url);
        // The value must hold quoted JSON-style fields: the id returned by signIn and the token
        // stored under the x-auth-token preference. The assertion message is the whole cookie.
        assertTrue(cookie, cookie.contains("\"userId\":\"" + me + "\"") && cookie.contains("\"token\":\"" + com.gartatix.ml.util.SpUtils.get("x-auth-token", "") + "\""));

        // The bridge is fetched by the interface name "test" it was registered under and is called
        // directly, as page script would call it.
        HelpCenterActivity.JsBridge bridge = (HelpCenterActivity.JsBridge) shadowOf(web).getJavascriptInterface("test");
        assertEquals(me, bridge.JYBridge_getUserId());
        // Each bridge call queues one start, and getNextStartedActivity pops them in order, so
        // each check must follow its own call.
        bridge.JYBridge_openVIP();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.JYBridge_openHome("200001");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("200001", home.getStringExtra("userId"));
        bridge.JYBridge_openCoin();
        assertEquals(MyPurseActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlainWebViewLoadsItsPageAndHandsOtherSchemesToTheSystem() throws Exception {
        String url = TestServer.get().baseUrl() + "seed/help.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open(WebViewActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A non-web scheme must be claimed (true is returned) and handed on as an intent whose
        // data is the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay"));
        Intent other = shadowOf(page).getNextStartedActivity();
        assertEquals("weixin://pay", other.getDataString());
        // With no history to go back through, this call finishes the activity.
        page.goBackOrFinish();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theShareCardShowsTheUserAndReportsTheShare() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open(ShareActivity.class)
                .putExtra("id", "200001").putExtra("name", "小雪")).setup().get();
        View root = share.getWindow().getDecorView();
        assertNotNull(text(root, "小雪"));
        assertNotNull(text(root, "ID:200001"));
        // Waits until the image has loaded into iv_pic before the share row is tapped.
        waitFor(() -> ((ImageView) share.findViewById(R.id.iv_pic)).getDrawable() != null);
        share.findViewById(R.id.ll_wechat).performClick();
        // No app for this share is installed under Robolectric, so the tap ends in the failure
        // toast.
        toast("分享失败没有安装应用");
    }

    @Test
    public void theFullScreenImageShowsAndClosesOnBack() throws Exception {
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, open(ImageActivity.class)
                .putExtra("imgUrl", TestServer.get().baseUrl() + "seed/cover1.png")).setup().get();
        // The image is fetched from the seed URL, so the test polls until the view has a drawable.
        waitFor(() -> ((ImageView) image.findViewById(R.id.iv_show_img)).getDrawable() != null);
        // The back icon alone must finish the screen.
        image.findViewById(R.id.iv_img_back).performClick();
        assertTrue(image.isFinishing());
    }
}
