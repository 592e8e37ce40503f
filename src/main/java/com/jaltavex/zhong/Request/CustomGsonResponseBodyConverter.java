/*
 * Turns an HTTP response body into the declared result type by parsing one stored string twice.
 * The body text is first parsed as ResponseBean to check its code. An invalid code closes the body
 * and throws APIException; code -1 also clears the stored login flag, posts a logged-out
 * LoginEvent and opens VerificationLoginActivity over the current activity if there is one. A
 * valid response is then parsed in full by the TypeAdapter.
 */
package com.jaltavex.zhong.Request;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.jaltavex.zhong.Activity.VerificationLoginActivity;
import com.jaltavex.zhong.EventBusEnerty.LoginEvent;
import com.jaltavex.zhong.Service.MyApplication;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A ResponseBody can be consumed only once, so the text is kept here and reused for both
        // parses.
        String response = value.string();
        Charset charset = UTF_8;
        //预解析data字段之外的字段
        ResponseBean responseBean = gson.fromJson(response, ResponseBean.class);
        if (!responseBean.isCodeValid()) {
            // Closed here because the throw below skips the finally that closes the body on the
            // success path.
            value.close();
            //登录失效时跳转到重新登录界面
            if (responseBean.getCode() == (-1)) {
                //清除登录状态
                PreferencesUtils.putInt(AppUtils.getContext(), "login", 0);
                EventBus.getDefault().post(new LoginEvent(null, false));

                Activity activity = MyApplication.getInstance().getCurrentActivity();
                if (activity != null) {
                    Intent intent = new Intent();
                    //   跳转到验证码登录界面
                    intent.setClass(activity, VerificationLoginActivity.class);
                    activity.startActivity(intent);
                }
            }
            // Retrofit passes this exception to the subscriber's onError, with the server message
            // as its text.
            throw new APIException(responseBean.getCode(), responseBean.getMessage());
        }
        MediaType contentType = value.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF_8);
        }
        // Re-encodes the stored text in the content type's charset, or UTF-8 when there is none,
        // and decodes it back with that same charset for the adapter.
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
