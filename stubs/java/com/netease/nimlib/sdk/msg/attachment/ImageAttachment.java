// Stand-in for the NetEase IM SDK's image attachment (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment(File file) {
        super(file);
    }
}
