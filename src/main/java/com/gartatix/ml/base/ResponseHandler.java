/*
 * Common checks on network responses and parsed results, reported through a BaseView. When a check
 * fails it shows an error toast and returns true, telling the caller to stop. Every call first
 * checks for a null view, so the class also works without a screen.
 */
package com.gartatix.ml.base;

/*
 * 类作用描述   业务处理类
 */
public class ResponseHandler {
    private BaseView view;

    public ResponseHandler(BaseView view) {
        this.view = view;
    }

    /**
     * Always hides loading first. Only an exactly empty string counts as failure: a null response
     * returns false, because "".equals(null) is false.
     */
    public boolean handleResponseString(String response) {   //回应
        if (view != null) {
            view.hideLoading();
        }
        if ("".equals(response)) {
            showError("获取数据失败");
            return true;
        }
        return false;
    }

    /**
     * True, with a parse-error toast, only when the result is null.
     */
    public boolean checkParseResult(Object result) {
        if (isNull(result)) {
            showError("解析数据失败");
            return true;
        }
        return false;
    }

    public void showError(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    public void hideLoading() {
        if (view == null) {
            return;
        }
        view.hideLoading();
    }

    public void showLoading() {
        if (view == null) {
            return;
        }
        view.showLoading();
    }

    /**
     * Exact match against a comma-separated list, with no trimming. For example "b" matches "a,b",
     * but "a, b" splits into "a" and " b", so it does not match. Without a comma the whole string
     * is compared. A null listString throws a NullPointerException.
     */
    public boolean isInList(String keys, String listString) {
        if (listString.contains(",")) {
            String[] strings = listString.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (keys.equals(strings[i])) {
                    return true;
                }
            }
        }
        return keys.equals(listString);
    }

    public boolean isNull(Object result) {
        return result == null;
    }
}
