/*
 * Tests the update check, the More and feedback screens, and screens that no in-app path opens,
 * against the test's server on 127.0.0.1. The update tests raise the server's app version, start
 * MainActivity and wait for the dialog, then put 1.0 back in a finally block. The feedback tests
 * submit text and read the stored suggestions back from the server. pick drives a photo pick: it
 * opens the pop-up, runs the picker activity and returns its result to the caller, and withText
 * finds a button by its label.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.*;
import com.jaltavex.zhong.Request.FileDownLoadObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Service.DownService;
import com.jaltavex.zhong.Utils.AppUtils;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import hospitalserver.HospitalServer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** App update, More with feedback, and the screens nothing in the app starts. */
public class UpdateMoreJobsTest extends AppTest {

    @Test
    public void updateOfferedForHigherVersionDownloadsAndDropsForeignFile() throws Exception {
        // At the server's default version 1.0, no update dialog may appear once the main looper
        // has drained.
        requestsInline(() -> Robolectric.buildActivity(MainActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the server at 1.1, a fresh MainActivity must offer the update. The finally block
        // restores 1.0 even when the wait fails, so the server is not left offering an update.
        server.setAppVersion("1.1");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.setAppVersion("1.0");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1.1：修复已知问题，优化使用体验", shadowOf(dialog).getMessage().toString());
        // Accepting the dialog must store the download URL, built from the server's port, in
        // AppUtils.downUrl and start DownService.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:" + server.port() + "/download/app.apk", AppUtils.downUrl);
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(DownService.class.getName(), service.getComponent().getClassName());

        // Creating DownService from the captured intent sets the download going. The wait passes
        // only once the GlideDisk/iamge folder exists, a notification channel with id download
        // exists, and no 111.apk is in that folder.
        Robolectric.buildService(DownService.class, service).create();
        File dir = new File(Environment.getExternalStorageDirectory(), "GlideDisk/iamge");
        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> dir.exists() && notes.getNotificationChannel("download") != null && !new File(dir, "111.apk").exists());

        // A download's result reaches its observer on the main thread.
        AtomicReference<Thread> resultOn = new AtomicReference<>();
        // Both callbacks record their thread, so a success and a failure alike end the wait.
        // onProgress is deliberately empty.
        HttpMethods.getInstance().downloadFile(AppUtils.downUrl, dir.getPath(), "222.apk", new FileDownLoadObserver<File>() {
            public void onDownLoadSuccess(File file) {
                resultOn.set(Thread.currentThread());
            }

            public void onDownLoadFail(Throwable e) {
                resultOn.set(Thread.currentThread());
            }

            public void onProgress(int progress, long total) {
            }
        });
        waitUntil(() -> resultOn.get() != null);
        // Whatever the outcome, the callback must have run on the main thread.
        assertEquals(Looper.getMainLooper().getThread(), resultOn.get());
    }

    /**
     * Compared as text, "1.9" sorts above "1.10" because '9' > '1'. Compared part by part, 10 > 9,
     * so the server version is higher and the dialog must still appear.
     */
    @Test
    public void updateComparesVersionsPartByPart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        server.setAppVersion("1.10");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.setAppVersion("1.0");
        }
    }

    @Test
    public void moreOpensPagesAndFeedbackReachesServer() throws Exception {
        // logIn returns the phone that the stored suggestion must carry as its mobile.
        String phone = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        more.findViewById(R.id.about).performClick();
        // The About row and the disclaimer row must each open their fixed page.
        assertEquals("http://wxapp.hospital.example/app/html/aboutandroid.html", NewsMessagesJobsTest.webPath(more));
        more.findViewById(R.id.declaraction).performClick();
        assertEquals("http://wxapp.hospital.example/app/html/disclaimer.html", NewsMessagesJobsTest.webPath(more));
        more.findViewById(R.id.feeback).performClick();
        intent = shadowOf(more).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ViewGroup labels = feedback.findViewById(R.id.order_details_labelsview);
        assertEquals("[意见建议, 问题反馈]", texts(labels).toString());
        // Clicking the second label, 问题反馈, makes the suggestion go out with type 2.
        labels.getChildAt(1).performClick();
        content(feedback).setText("挂号页面打不开");
        feedback.findViewById(R.id.submit).performClick();
        // The wait ends when submitting finishes the activity; only then are the toast and the
        // stored suggestion checked.
        waitUntil(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        List<HospitalServer.Suggestion> all = server.suggestions();
        HospitalServer.Suggestion last = all.get(all.size() - 1);
        // The newest stored suggestion must join the logged-in phone, type 2 and the typed text.
        assertEquals(phone + " 2 挂号页面打不开", last.mobile + " " + last.type + " " + last.content);
    }

    @Test
    public void feedbackNeedsTextAndSendsThePreselectedType() throws Exception {
        String phone = logIn();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = server.suggestions().size();
        // With an empty box, the 请输入内容 toast must already be there right after the click, with no
        // wait.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes sure the next wait sees a fresh toast, not the one from the first
        // click.
        ShadowToast.reset();
        // Text made only of spaces must be refused the same way: the toast appears, the activity
        // stays open and no suggestion is added.
        content(feedback).setText("   ");
        feedback.findViewById(R.id.submit).performClick();
        waitUntil(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.suggestions().size());

        content(feedback).setText("很好");
        feedback.findViewById(R.id.submit).performClick();
        waitUntil(feedback::isFinishing);
        HospitalServer.Suggestion last = server.suggestions().get(server.suggestions().size() - 1);
        // Without touching the labels, the type sent is 1.
        assertEquals(phone + " 1 很好", last.mobile + " " + last.type + " " + last.content);
    }

    @Test
    public void screensNothingStartsOpenWithTheirContent() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager guidePages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide)).getChildAt(0);
        assertEquals(4, guidePages.getAdapter().getCount());
        // After moving to the fourth and last page, idling 50 ms lets the page change settle
        // before 立即体验 is found by its text; clicking it must finish the guide.
        guidePages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        withText(guidePages, "立即体验").performClick();
        assertTrue(guide.isFinishing());

        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
        assertEquals("[待处理, 进行中, 已完成, 已取消]", texts(wait.findViewById(R.id.waite_indicator)).toString());
        ListView orders = ((ViewPager) wait.findViewById(R.id.wait_page)).getChildAt(0).findViewById(R.id.order_list);
        assertEquals(30, orders.getAdapter().getCount());
        // Moving to page 3, back to 0 and to 3 again checks that every fragment that still has a
        // view keeps its 30 orders after the pager has moved away and back.
        for (int page : new int[] {3, 0, 3}) {
            ((ViewPager) wait.findViewById(R.id.wait_page)).setCurrentItem(page, false);
            NewsMessagesJobsTest.layOut();
            for (Fragment f : wait.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is gone are skipped, because only a live view can be read.
                if (f.getView() != null) {
                    assertEquals(30, ((ListView) f.getView().findViewById(R.id.order_list)).getAdapter().getCount());
                }
            }
        }

        OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class).setup().get();
        order.findViewById(R.id.edit_img).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        OnGongFbActivity publish = Robolectric.buildActivity(OnGongFbActivity.class, intent).setup().get();
        pick(publish, R.id.pop_camera);
        // One camera pick on the publish screen must leave photo_list with 2 rows.
        assertEquals(2, ((ListView) publish.findViewById(R.id.photo_list)).getAdapter().getCount());

        FeebackImagActivity photos = Robolectric.buildActivity(FeebackImagActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            pick(photos, R.id.pop_camera);
        }
        // After five camera picks, the album picker must allow one more photo (maxNum 1), which
        // brings the grid to the 6 that are allowed and hides txt1.
        Intent album = pick(photos, R.id.pop_album);
        assertEquals(1, ((ISListConfig) album.getSerializableExtra("config")).maxNum);
        assertEquals(6, ((GridView) photos.findViewById(R.id.photo_img)).getAdapter().getCount());
        assertEquals(View.GONE, photos.findViewById(R.id.txt1).getVisibility());
        // The latest pop-up is saved before the extra tap, so the equality below shows the tap
        // opened no new pop-up and only gave the limit toast.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        photos.findViewById(R.id.take_photo).performClick();
        assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Each pair holds a screen class and the text list expected from its content view, in
        // order.
        Object[][] screens = {{OutpatientHistory.class, "[返回, 门诊记录, 就诊人, 就诊卡]"}, {TempleActActivity.class, "[寺院活动]"},
                {TempleInfoActivity.class, "[寺院简介]"}, {BelieverActivity.class, "[信众]"}, {CommunicationActivity.class, "[交流]"},
                {ConsecrateActivity.class, "[供奉]"}, {RecruitActivity.class, "[招募]"}, {PersonInfoActivity.class, "[个人资料]"},
                {ProfitActivity.class, "[收益]"}};
        for (Object[] screen : screens) {
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            assertEquals(screen[1], texts(a.findViewById(android.R.id.content)).toString());
        }
    }

    /** Taps "上传图片", picks camera or album in the pop-up and hands the picker's result back. */
    private static Intent pick(Activity activity, int choice) {
        activity.findViewById(R.id.take_photo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        // The pop-up choice must start the picker for a result. Its intent is reused to build the
        // picker, so the picker gets the same config extras.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        boolean album = choice == R.id.pop_album;
        Class<? extends Activity> screen = album ? ISListActivity.class : ISCameraActivity.class;
        Activity picker = Robolectric.buildActivity(screen, intent).setup().get();
        // Only the album picker needs its 确定 button pressed; the camera picker's result is read
        // straight after setup.
        if (album) {
            withText(picker.getWindow().getDecorView(), "确定").performClick();
        }
        // Hands the picker's result code and data back to the activity, as if the picker had
        // returned.
        shadowOf(activity).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returns the picker's request intent so callers can inspect its config.
        return intent;
    }

    /**
     * Searches depth first for the first TextView whose text equals the given string, and returns
     * null when none matches. Buttons qualify because they extend TextView.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition also guards the cast: for a leaf view the loop
        // never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The feedback text box is the first child of R.id.content, not that view itself.
     */
    private static EditText content(Activity feedback) {
        return (EditText) ((ViewGroup) feedback.findViewById(R.id.content)).getChildAt(0);
    }
}
