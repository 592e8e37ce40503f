/*
 * Keeps the application context from setApplication and reads or rewrites the bound-patient list,
 * which is stored as fastjson text of a LoginEnerty under the "loginstr" preference. The remaining
 * helpers are stateless dp and "yyyy-MM-dd" date conversions under Locale.CHINA.
 */
package com.jaltavex.zhong.Utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.bindPatientEnerty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// App-wide helpers: application context, bound patients (kept in "loginstr"), dates and sizes.
public class AppUtils {
    private static final String DATE = "yyyy-MM-dd";
    /**
     * Marked volatile so that a context stored by setApplication on one thread is seen by reads on
     * other threads; it stays null until setApplication runs.
     */
    private static volatile Context context;
    public static String downUrl;

    public static void setApplication(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns a new list on every call; it is empty when nothing is saved or when the saved login
     * has no list.
     */
    public static ArrayList<LoginEnerty.ListBean> getBindPatient(Context ctx, boolean forPicker) {
        ArrayList<LoginEnerty.ListBean> list = new ArrayList<>();
        String json = PreferencesUtils.getString(ctx, "loginstr");
        if (!TextUtils.isEmpty(json)) {
            LoginEnerty login = JSON.parseObject(json, LoginEnerty.class);
            if (login != null && login.getList() != null) {
                list.addAll(login.getList());
            }
        }
        return list;
    }

    /**
     * Replaces only the patient list and keeps every other field of the saved login; a fresh
     * LoginEnerty is used when nothing is saved. A reply without a result list leaves the
     * preference untouched.
     */
    public static void upDatePatient(Context ctx, bindPatientEnerty reply) {
        if (reply == null || reply.getResult() == null || reply.getResult().getList() == null) {
            return;
        }
        String json = PreferencesUtils.getString(ctx, "loginstr");
        LoginEnerty login = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginEnerty.class);
        if (login == null) {
            login = new LoginEnerty();
        }
        login.setList(reply.getResult().getList());
        PreferencesUtils.putString(ctx, "loginstr", JSON.toJSONString(login));
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getBeforeDate() {
        Calendar calendar = Calendar.getInstance();
        // When the previous month is shorter, Calendar clamps the day, so the 31st becomes the
        // last day of that shorter month.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(DATE, Locale.CHINA).format(calendar.getTime());
    }

    public static String getNowDate() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    public static boolean isDateOneBigger(String one, String two) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        try {
            // Equal dates give false, and so does text that does not parse as yyyy-MM-dd.
            return format.parse(one).after(format.parse(two));
        } catch (ParseException e) {
            return false;
        }
    }

    public static long stringChangeTimeStamp(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
    }

    /**
     * Each step divides as a long and truncates, so 90 minutes gives "1小时前". A time in the future
     * makes diff negative and lands in the first branch. A gap of 30 days or more shows the plain
     * date.
     */
    public static String getDateDiff(long time) {
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date(time));
    }
}
