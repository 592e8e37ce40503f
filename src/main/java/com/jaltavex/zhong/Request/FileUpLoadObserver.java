/*
 * Observer for multipart uploads: onNext goes to onUpLoadSuccess and errors go to onUpLoadFail.
 * filesToMultipartBody wraps each file in a request body that counts bytes as OkHttp writes them
 * and reports the count through this observer's onProgress. It also adds one JSON params part that
 * describes all the files.
 */
package com.jaltavex.zhong.Request;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public abstract class FileUpLoadObserver<T> extends DefaultObserver<T> {
    @Override
    public void onNext(T t) {
        onUpLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onUpLoadFail(e);
    }

    //上传成功
    public abstract void onUpLoadSuccess(T response);

    //上传失败
    public abstract void onUpLoadFail(Throwable e);

    //上传进度
    public abstract void onProgress(int progress, long total);


    //获取多文件上传参数
    public MultipartBody filesToMultipartBody(List<File> files,FileUpLoadObserver<ResponseBody> fileUploadObserver) {
        //多文件时使用
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // params becomes a JSON array with one fileName, fileSha and appId object per file, in the
        // same order as the out parts; an empty list yields only a params part holding "[]".
        JsonArray array = new JsonArray();
        Gson gson = new Gson();
        for (File file : files) {
            UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(file,fileUploadObserver);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("fileName", file.getName());
            jsonObject.addProperty("fileSha", Utils.getSHA1Value(file));
            jsonObject.addProperty("appId", "YOUR_APP_ID");
            array.add(jsonObject);
            //参数分别为 请求key 文件名 RequestBody，多文件使用同一key
            builder.addFormDataPart("out", file.getName(), uploadFileRequestBody);
        }
        builder.addFormDataPart("params", gson.toJson(array));
        //设置类型为表单格式
        builder.setType(MultipartBody.FORM);
        //生成
        return builder.build();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Non-static inner class, so the onProgress call in CountingSink resolves to the enclosing
     * FileUpLoadObserver instance.
     */
    private class UploadFileRequestBody extends RequestBody {
        private RequestBody mRequestBody;

        private FileUpLoadObserver<ResponseBody> fileUploadObserver;
        public UploadFileRequestBody(File file,FileUpLoadObserver<ResponseBody> fileUploadObserver) {
            //创建requestBody
            mRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            this.fileUploadObserver=fileUploadObserver;
        }

        @Override
        public MediaType contentType() {
            return mRequestBody.contentType();
        }

        @Override
        public long contentLength() {
            // A length of -1 tells OkHttp that the size is unknown.
            try {
                return mRequestBody.contentLength();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            //定义个能够获取上传进度的sink写入类 传递到内部实现
            System.out.println("count");
            // A new CountingSink is made on each call, so the count starts again at zero if OkHttp
            // writes the body a second time.
            BufferedSink buffedSink = Okio.buffer(new CountingSink(sink));
            mRequestBody.writeTo(buffedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            buffedSink.flush();
        }

        protected final class CountingSink extends ForwardingSink {
            //当前写入字节数
            private long bytesWritten = 0;

            public CountingSink(Sink delegate) {
                super(delegate);
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counting happens only after the delegate write succeeds. onProgress receives
                // this one file's running byte total, not a percentage, along with its length; for
                // example, after 8192 of 20000 bytes it gets (8192, 20000).
                bytesWritten += byteCount;

                onProgress((int) bytesWritten, contentLength());
            }
        }
    }

}
