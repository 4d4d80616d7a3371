/*
 * Keeps one process-wide stack of weak references to activities so that screens can be finished or
 * dropped together. Activities push themselves with addActivity, and the remove and finish methods
 * walk the same static stack, skipping entries whose activity has already been garbage collected.
 * clearAll depends on finishAll emptying the stack before it opens the login screen.
 */
package com.briveno.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartatix.ml.ui.activity.LoginPhoneActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack{

    /**
     * Weak references let a finished activity be collected even if removeActivity is never called
     * for it, so any entry's get() may return null.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack();

    /**
     * 添加Activity到堆栈中
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference(activity);
        activityStack.push(activityRef);
    }

    /**
     * 销毁全部Activity
     *
     */
    public static void  finishAll(){
        while(!activityStack.empty()){
            // Popping each entry empties the stack completely, including references whose activity
            // is already gone.
            Activity activity = activityStack.pop().get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 销毁全部Activity，再打开登录页
     */
    public static void clearAll(Context context) {
        finishAll();
        // The context passed in may not be an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        context.startActivity(new Intent(context, LoginPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 从任务栈中移除Activity
     * @param activity
     */

    public static void removeActivity(Activity activity){
        // 栈中存放的是弱引用，需按引用的对象比较
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            // The referent is compared by identity; passing null removes every entry whose
            // activity has been collected.
            if (iterator.next().get() == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 移除指定类的Activity，不结束它
     */
    public static void removeActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity != null && activity.getClass() == cls) {
                iterator.remove();
            }
        }
    }

    /**
     * 结束指定类的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // Matching activities are finished but their entries stay on the stack; only the
        // removeActivity overloads or finishAllExcept take them off.
        for (WeakReference<Activity> ref : activityStack) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除指定类以外的全部Activity，并把它们移出堆栈
     */
    public static void finishAllExcept(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            // A collected reference counts as not the kept class, so it is removed as well.
            if (activity == null || activity.getClass() != cls) {
                if (activity != null) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
    }

}
