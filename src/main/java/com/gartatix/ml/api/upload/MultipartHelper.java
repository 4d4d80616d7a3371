/*
 * progressBody wraps each file's plain body in one that counts bytes as OkHttp writes them and
 * passes the running count to a FileUploadCallback. The two public builders put one such body, or
 * one per file, into a form-data body.
 */
package com.gartatix.ml.api.upload;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Builds the multipart bodies of ApiService.uploadFile: each file is a part named "file", and its
 * progress is reported while it is written.
 */
public class MultipartHelper {

    public static MultipartBody createFileBody(File file, FileUploadCallback callback) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), progressBody(file, callback))
                .build();
    }

    /**
     * Each file gets its own FileUploadCallback around the shared ResponseCallback, so each
     * progress report names its file. An empty list makes OkHttp's build() throw, since a
     * multipart body needs at least one part.
     */
    public static MultipartBody createFilesBody(List<File> files, ResponseCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), progressBody(file, new FileUploadCallback(file, callback)));
        }
        return builder.build();
    }

    private static RequestBody progressBody(final File file, final FileUploadCallback callback) {
        final RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // total is the file's length, read before any byte is written.
                final long total = contentLength();
                // A new counter is made for each writeTo call, so a body written twice, as on a
                // retry, counts again from zero.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Progress is reported after each chunk: a 10000-byte file passed in
                        // chunks of 8192 and 1808 bytes gives onProgress(8192, 10000), then
                        // onProgress(10000, 10000).
                        callback.onProgress(written, total);
                    }
                });
                body.writeTo(counting);
                // The counting sink buffers its input. Without this flush the last bytes would
                // stay in the buffer, never reaching the real sink or the progress count.
                counting.flush();
            }
        };
    }
}
