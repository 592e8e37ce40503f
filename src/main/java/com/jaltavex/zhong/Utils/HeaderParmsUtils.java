/*
 * Each call reads the saved authCode through the application context and signs it with the current
 * time, so t and s change on every call. When there is no context or no saved code, the empty
 * string is signed.
 */
package com.jaltavex.zhong.Utils;

import android.content.Context;

import com.jaltavex.zhong.Enerty.RequestHeaderEnerty;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// Builds the request headers: authCode (saved login, "" when none), t = now in ms, s = MD5(authCode + t).
public class HeaderParmsUtils {

    public static RequestHeaderEnerty getHeaderParms() {
        Context context = AppUtils.getContext();
        String authCode = context == null ? null : PreferencesUtils.getString(context, "authCode");
        if (authCode == null) {
            authCode = "";
        }
        String t = String.valueOf(System.currentTimeMillis());
        RequestHeaderEnerty header = new RequestHeaderEnerty();
        header.setAuthCode(authCode);
        header.setT(t);
        header.setS(md5(authCode + t));
        return header;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding with %02x turn each of the 16 digest bytes into
                // exactly two lowercase hex digits, so byte -1 becomes "ff" and byte 10 becomes
                // "0a", for 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
