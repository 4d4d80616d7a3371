package com.briveno.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack{

    /**
     * Entries are weak references, so a stacked Activity can still be garbage collected; a cleared
     * entry reads back as null.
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
            // Pops newest first, so activities finish in reverse order of adding; cleared
            // references are dropped without a call.
            Activity activity = activityStack.pop().get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 从任务栈中移除Activity
     * @param activity
     */

    public static void removeActivity(Activity activity){
        // 栈中存放的是弱引用，需按引用的对象比较
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == activity) {
                // Every matching entry is removed, not only the first.
                iterator.remove();
            }
        }
    }

}
