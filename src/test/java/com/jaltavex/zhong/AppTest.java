package com.jaltavex.zhong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltavex.zhong.Activity.LoginActivity;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.google.gson.JsonParser;

import hospitalserver.HospitalServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: one stand-in API server on 127.0.0.1 for the whole run, the app pointed at
 * it by the hospital.api setting, and helpers that wait for the app's Rx replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static HospitalServer server;
    private static int phones;

    @Before
    public void startServer() {
        if (server == null && System.getProperty("hospital.api") == null) {
            server = HospitalServer.start(0);
            System.setProperty("hospital.api", server.baseUrl());
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the action with the app's requests made at once on this thread, their replies queued in order. */
    protected static void requestsInline(Runnable action) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        try {
            action.run();
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A mobile number no earlier test used. */
    protected static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    /** Calls the stand-in server directly, outside the app, for a test's preconditions. */
    protected static JsonObject call(String pathAndQuery, String authCode) throws Exception {
        return call(pathAndQuery, authCode, "");
    }

    /** The same with a form-encoded body, where a password goes. */
    protected static JsonObject call(String pathAndQuery, String authCode, String form) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + pathAndQuery)
                .header("authCode", authCode == null ? "" : authCode)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Registers a user through the server and returns its phone; the password is "secret1". */
    protected static String registerUser() throws Exception {
        String phone = newPhone();
        call("sendSms?mobile=" + phone + "&type=1", null);
        call("reg?mobile=" + phone + "&device=2&code=" + server.lastSmsCode(phone), null, "password=secret1");
        return phone;
    }

    /**
     * Registers a user, binds the given patients (name, ID card, name, ID card, ...) at the server,
     * then logs in through the app's own LoginActivity, which keeps them under "loginstr".
     */
    protected static String logIn(String... namesAndIdCards) throws Exception {
        String phone = registerUser();
        String auth = call("login?loginName=" + phone + "&code=&device=2", null, "loginPass=secret1")
                .getAsJsonObject("data").get("authCode").getAsString();
        for (int i = 0; i < namesAndIdCards.length; i += 2) {
            call("auth/bindPatient?brxm=" + namesAndIdCards[i] + "&sfzh=" + namesAndIdCards[i + 1] + "&sjhm=", auth);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_ed)).setText(phone);
        ((EditText) login.findViewById(R.id.password_ed)).setText("secret1");
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> login.isFinishing());
        return phone;
    }

    /** The texts shown in the view and its children, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String right(Activity a, int id) {
        return ((SuperTextView) a.findViewById(id)).getRightString();
    }

    /** The list of the popup shown last (the patient, card and pay type pickers). */
    protected static ListView popList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
    }

    protected static void pickInPopup(int position) {
        ListView list = popList();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
