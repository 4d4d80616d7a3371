// Replacement of ImmersionBar 2.x (com.gyf.barlibrary, not served): draws the window under a
// coloured or transparent status bar, keeps the given title bar / status-bar view below it, sets
// dark status-bar icons, and with keyboardEnable pads the content above the soft keyboard and
// reports it to an OnKeyboardListener. One instance per activity or fragment, as with().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Object, ImmersionBar> BARS = new HashMap<>();
    /** Views already moved below the status bar, so that a second init() does not move them again. */
    private static final Map<View, Boolean> ADJUSTED = new WeakHashMap<>();

    private final Activity activity;
    private final Fragment fragment;

    private int statusBarColor;
    private boolean darkFont;
    private int titleBarId;
    private View titleBarView;
    private int titleBarMarginTopId;
    private View statusBarView;
    private boolean keyboardEnable;
    private OnKeyboardListener keyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
    private int keyboardHeight;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity, null);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Fragment fragment) {
        ImmersionBar bar = BARS.get(fragment);
        if (bar == null) {
            bar = new ImmersionBar(fragment.getActivity(), fragment);
            BARS.put(fragment, bar);
        }
        return bar;
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public ImmersionBar reset() {
        statusBarColor = Color.TRANSPARENT;
        darkFont = false;
        titleBarId = 0;
        titleBarView = null;
        titleBarMarginTopId = 0;
        statusBarView = null;
        keyboardEnable = false;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        titleBarId = viewId;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBarView = view;
        return this;
    }

    public ImmersionBar titleBarMarginTop(int viewId) {
        titleBarMarginTopId = viewId;
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The status bar is coloured only through Window.setStatusBarColor and the
        // light-status-bar flag, which need API 21 and API 23. ImmersionBar 2.x also supports
        // Android 4.4, by making the status bar translucent and drawing its own coloured view
        // under it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // On systems before Android 6.0 the dark-icon request has no effect here. The library also
        // tries to darken the icons on some older systems.
        if (darkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);

        int height = getStatusBarHeight(activity);
        View title = titleBarView != null ? titleBarView : find(titleBarId);
        if (title != null && ADJUSTED.put(title, Boolean.TRUE) == null) {
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            if (lp != null && lp.height >= 0) {
                lp.height += height;
                title.setLayoutParams(lp);
            }
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + height,
                    title.getPaddingRight(), title.getPaddingBottom());
        }
        View marginView = find(titleBarMarginTopId);
        if (marginView != null && ADJUSTED.put(marginView, Boolean.TRUE) == null
                && marginView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
            lp.topMargin += height;
            marginView.setLayoutParams(lp);
        }
        if (statusBarView != null && statusBarView.getLayoutParams() != null) {
            statusBarView.getLayoutParams().height = height;
            statusBarView.setLayoutParams(statusBarView.getLayoutParams());
        }
        if (keyboardEnable && keyboardWatcher == null) {
            watchKeyboard();
        }
    }

    public void destroy() {
        if (keyboardWatcher != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            keyboardWatcher = null;
        }
        BARS.remove(fragment != null ? fragment : activity);
    }

    private View find(int viewId) {
        if (viewId == 0) return null;
        if (fragment != null && fragment.getView() != null) {
            View view = fragment.getView().findViewById(viewId);
            if (view != null) return view;
        }
        return activity.findViewById(viewId);
    }

    /** Pads the content above the soft keyboard while it is shown, and reports each change. */
    private void watchKeyboard() {
        final View decor = activity.getWindow().getDecorView();
        final View content = activity.findViewById(android.R.id.content);
        keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int covered = decor.getHeight() - visible.bottom;
                int height = covered > decor.getHeight() / 5 ? covered : 0;
                if (height == keyboardHeight) return;
                keyboardHeight = height;
                if (keyboardEnable) {
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                            content.getPaddingRight(), height);
                }
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChange(height > 0, height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }
}
