/*
 * Observer for file downloads that forwards each emitted result to onDownLoadSuccess and any error
 * to onDownLoadFail. saveFile streams a response body to disk and reports progress through
 * onProgress as it copies. Completion does nothing.
 */
package com.jaltavex.zhong.Request;

import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileDownLoadObserver<T> extends DefaultObserver<T> {
    @Override
    public void onNext(T t) {
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    @Override
    public void onComplete() {

    }

    //下载成功
    public abstract void onDownLoadSuccess(T file);

    //下载失败
    public abstract void onDownLoadFail(Throwable e);

    //下载进度
    public abstract void onProgress(int progress, long total);

    //保存到文件
    public File saveFile(ResponseBody body, String destFileDir, String destFileName) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            final long total = body.contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            // If mkdirs fails, the FileOutputStream below throws, so the failure reaches the
            // caller as an IOException.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            // Copies in chunks of at most 2048 bytes and calls onProgress once per chunk on the
            // thread running saveFile; a 5000-byte body gives at least three calls, because read
            // may return fewer bytes than the buffer holds.
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Percent of contentLength. For example, 512000 of 1024000 bytes gives 50. An
                // unknown length (-1) or an empty body reports 0.
                final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                //下载中
                onProgress(progress,total);
            }
            fos.flush();
            //下载完成
            return file;

        } finally {
            // Both streams are closed even when copying throws; a failure while closing is only
            // printed, so it replaces neither the original exception nor the returned file.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
