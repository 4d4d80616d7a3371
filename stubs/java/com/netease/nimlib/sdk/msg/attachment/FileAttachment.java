// Stand-in for the NetEase IM SDK's file attachment (part of the in-process IM replacement in stubs/). Nothing
// is uploaded: the file stays where it is, and its path serves as the URL.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    private final String path;

    public FileAttachment(File file) {
        this.path = file.getAbsolutePath();
    }

    public String getUrl() {
        return path;
    }

    public String getPathForSave() {
        return path;
    }
}
