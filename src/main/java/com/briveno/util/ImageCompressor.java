/*
 * Compresses images with Luban using the application context. A single file or path goes to
 * Luban's asynchronous launch, with a filter that skips GIFs and a CompressErrorListener subclass
 * that receives the result. compressList instead runs Luban's blocking get on an RxJava io thread
 * and hands the output paths to a CompressCallback on the main thread. The shared instance keeps
 * no per-call state, so one object serves every caller.
 */
package com.briveno.util;

import android.text.TextUtils;

import com.gartatix.ml.MyApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressor {

    private static ImageCompressor instance = new ImageCompressor();
    /**
     * Used only as the ignoreBy threshold in both compress overloads.
     */
    private final int quality = 100;

    public ImageCompressor() {
    }

    public static ImageCompressor getInstance() {
        return instance;
    }

    /**
     * 压缩图片
     *
     * @param file
     * @param compressErrorListener
     */
    public void compress(File file, CompressErrorListener compressErrorListener) {
        // A null file is ignored silently, and the listener is never called.
        if (file == null) {
            return;
        }
        // launch runs in the background. Results reach the caller's onSuccess, and failures reach
        // CompressErrorListener.onError, which logs and shows a toast.
        Luban.with(MyApplication.getAppContext()).load(file).ignoreBy(quality).filter(createFilter()).setCompressListener(compressErrorListener).launch();
    }

    /**
     * 压缩图片
     *
     * @param filePath
     * @param compressErrorListener
     */
    public void compress(String filePath, CompressErrorListener compressErrorListener) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Luban.with(MyApplication.getAppContext()).load(filePath).ignoreBy(quality).filter(createFilter()).setCompressListener(compressErrorListener).launch();
    }

    /**
     * 压缩集合图片
     * @param pathList
     * @param callback
     */
    public void compressList(final List<String> pathList, final CompressCallback callback) {
        if (pathList == null) {
            return;
        }
        Observable.just(pathList)
                .subscribeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {

                        try {
                            // get() blocks until every file is done, which
                            // subscribeOn(Schedulers.io()) keeps off the caller's thread. Neither
                            // ignoreBy nor the GIF filter is set on this path.
                            List<File> list = Luban.with(MyApplication.getAppContext()).load(strings).get();
                            return list;
                        } catch (Exception e) {
                            // onError is invoked here on the io thread, not the main thread.
                            callback.onError(e);
                            e.printStackTrace();
                            return null;
                        }

                    }
                })
                .filter(new Predicate<List<File>>() {
                    @Override
                    public boolean test(List<File> files) throws Exception {
                        return files != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) throws Exception {
                        // The output paths keep the order of the list Luban returns.
                        List<String> pathList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            pathList.add(list.get(i).getPath());
                        }
                        // Runs on the main thread because of observeOn above.
                        callback.onSuccess(pathList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private CompressionPredicate createFilter() {
        return new CompressionPredicate() {
            @Override
            public boolean apply(String s) {
                // Empty paths and paths ending in ".gif" in any case are left uncompressed;
                // "a.GIF" gives false.
                return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
            }
        };
    }

    public interface CompressCallback{
        void onError(Throwable e);
        void onSuccess(List<String> pathList);
    }
    /**
     * Subclasses supply only onSuccess. Failures are logged and toasted, and onStart does nothing.
     */
    public static abstract class CompressErrorListener implements OnCompressListener {
        @Override
        public void onError(Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.show(MyApplication.getAppContext() , "文件处理失败");
        }

        @Override
        public void onStart() {
        }
    }
}
