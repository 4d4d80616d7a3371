// Stand-in for the NetEase IM SDK's observer callback type (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
