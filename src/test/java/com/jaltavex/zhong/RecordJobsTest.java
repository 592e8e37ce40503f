/*
 * Exercises the record screens: fee lists, recharge histories, reports, inpatient details and
 * balance. Screens are reached by clicking views of the Home or Me tab of MainActivity (fromTab)
 * or of a menu activity (click), then started from the captured intent with open. Rows are read by
 * laying out the RecyclerView at a fixed size and joining each row's texts. awaitRows polls until
 * the list equals the expected rows exactly and the no-data image is gone. Expected dates come
 * from d as days before today. openRow follows a row into H5ViewActivity and returns its page URL,
 * and pickDate drives the date dialog used by the range checks.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.BalanceActivity;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Activity.HosHistroy;
import com.jaltavex.zhong.Activity.HosInformation;
import com.jaltavex.zhong.Activity.HospitalizeMoney;
import com.jaltavex.zhong.Activity.InvestHistroy;
import com.jaltavex.zhong.Activity.MainActivity;
import com.jaltavex.zhong.Activity.MedicalActivity;
import com.jaltavex.zhong.Activity.OutpatientMoneyActivity;
import com.jaltavex.zhong.Activity.ReportActivity;
import com.jaltavex.zhong.Fragment.HomeFragment;
import com.jaltavex.zhong.Fragment.MyInfoFragment;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Record jobs: fee lists, recharge histories, reports, inpatient details, balance; date order and empty results. */
public class RecordJobsTest extends AppTest {
    /**
     * Names and identity numbers of the two patients most tests bind, in that order, so the second
     * is popup position 1.
     */
    private static final String ZW = "张伟", ZW_ID = "110105198003151234", LN = "李娜", LN_ID = "310104199207224568";

    // Outpatient fees: notice first, then card 1's lines in the default range; a row opens its page; card and patient picks reload.
    @Test
    public void outpatientFeesListCardLinesAndOpenDetail() throws Exception {
        logIn(ZW, ZW_ID, LN, LN_ID);
        Activity a = open(fromTab(HomeFragment.class, R.id.door_money));
        // The fee screen shows a notice dialog first; card_Id is still empty until it is
        // dismissed, as the next assertion checks.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", text(a, R.id.card_Id));
        dismiss(notice);
        // Rows are expected newest first, covering the default range.
        awaitRows(a, "西药费 86.40 " + d(2) + " 09:10 门诊", "挂号费 12.00 " + d(2) + " 08:35 门诊",
                "检验费 45.00 " + d(9) + " 10:05 门诊", "检查费 120.00 " + d(21) + " 14:20 门诊");
        assertEquals("6200100001", text(a, R.id.card_Id));
        assertDefaultRange(a);
        // The first row's page URL carries the fee serial, the patient id and the URL-encoded
        // patient name.
        assertEquals("https://wxapp.hospital.example/app/wap/mzsfmx?sfxh=MZ10002&brid=100001&brxm=" + enc(ZW), openRow(a, 0));
        pickCard(a, 1);
        awaitRows(a, "挂号费 8.00 " + d(5) + " 15:40 门诊");
        assertEquals("6200100002", text(a, R.id.card_Id));
        // Changing patient reloads their first card and its rows.
        a.findViewById(R.id.name).performClick();
        pickInPopup(1);
        awaitRows(a, "中药费 64.80 " + d(12) + " 10:40 门诊", "挂号费 12.00 " + d(12) + " 10:12 门诊");
        assertEquals("6200200001", text(a, R.id.card_Id));
    }

    // Inpatient fees: the stay's lines by day; a row opens that day's page; another patient shows their stay.
    @Test
    public void inpatientFeesListDaysAndPatientChangeReloads() throws Exception {
        logIn(ZW, ZW_ID, LN, LN_ID);
        Activity a = open(fromTab(HomeFragment.class, R.id.appointment));
        dismiss(ShadowAlertDialog.getLatestAlertDialog());
        // Seven daily lines, d(0) to d(6), newest first, with amounts repeating in a cycle of
        // three.
        String[] daily = {"420.50", "296.40", "318.00", "420.50", "296.40", "318.00", "420.50"};
        String[] rows = new String[7];
        for (int i = 0; i < 7; i++) {
            rows[i] = "住院费用日清单 " + daily[i] + " " + d(i) + " 住院";
        }
        awaitRows(a, rows);
        assertDefaultRange(a);
        // Row 1 is yesterday's line, so the page is for d(1) and the stay's id.
        assertEquals("https://wxapp.hospital.example/app/wap/zysfmx?zyid=ZY30001&rq=" + d(1), openRow(a, 1));
        a.findViewById(R.id.name_layout).performClick();
        pickInPopup(1);
        awaitRows(a, "住院费用日清单 268.30 " + d(0) + " 住院", "住院费用日清单 512.00 " + d(1) + " 住院",
                "住院费用日清单 268.30 " + d(2) + " 住院", "住院费用日清单 512.00 " + d(3) + " 住院");
        assertEquals(LN, text(a, R.id.name));
    }

    // Recharge histories: menu -> per-card outpatient list (card pick reloads) and per-stay inpatient list.
    @Test
    public void rechargeHistoriesShowAmountTimeMethod() throws Exception {
        logIn(ZW, ZW_ID);
        Activity menu = open(fromTab(MyInfoFragment.class, R.id.recharge));
        // click asserts the menu started InvestHistroy before open builds it.
        Activity a = open(click(menu, R.id.outpatient, InvestHistroy.class));
        awaitRows(a, "充值金额：200.00 充值时间：" + d(3) + " 18:22 支付宝", "充值金额：100.00 充值时间：" + d(16) + " 11:47 微信");
        assertDefaultRange(a);
        pickCard(a, 1);
        awaitRows(a, "充值金额：50.00 充值时间：" + d(5) + " 15:30 微信");
        Activity h = open(click(menu, R.id.hospitalization, HosHistroy.class));
        // The inpatient history lists deposits of the current stay and shows the payment method
        // last.
        awaitRows(h, "充值金额：1000.00 充值时间：" + d(2) + " 16:05 支付宝", "充值金额：2000.00 充值时间：" + d(6) + " 09:30 银行卡");
        assertDefaultRange(h);
    }

    // Reports: menu -> outpatient (per card, card pick reloads) and inpatient; a row opens the lab or exam page by bglx.
    @Test
    public void reportsListAndOpenLabOrExamPage() throws Exception {
        logIn(ZW, ZW_ID);
        Activity menu = open(fromTab(MyInfoFragment.class, R.id.my_report));
        Activity a = open(click(menu, R.id.outpatient, ReportActivity.class));
        awaitRows(a, "血常规 " + d(2), "胸部X线 " + d(9));
        assertDefaultRange(a);
        // Rows 0 and 1 open different page paths, one for lab reports and one for exam reports;
        // the inpatient screen below uses a different base path.
        assertEquals("https://wxapp.hospital.example/app/wap/jybgmx?bgdh=JY20001&bgmc=" + enc("血常规") + "&brxm=" + enc(ZW), openRow(a, 0));
        assertEquals("https://wxapp.hospital.example/app/wap/jcbgmx?bgdh=JC20002&bgmc=" + enc("胸部X线") + "&brxm=" + enc(ZW), openRow(a, 1));
        pickCard(a, 1);
        awaitRows(a, "尿常规 " + d(5));
        Activity m = open(click(menu, R.id.hospitalization, MedicalActivity.class));
        awaitRows(m, "心脏彩超 " + d(4), "肝功能 " + d(5));
        assertDefaultRange(m);
        assertEquals("https://wxapp.hospital.example/Hosp/wap/jcbgmx?bgdh=JC40002&bgmc=" + enc("心脏彩超") + "&brxm=" + enc(ZW), openRow(m, 0));
        assertEquals("https://wxapp.hospital.example/Hosp/wap/jybgmx?bgdh=JY40001&bgmc=" + enc("肝功能") + "&brxm=" + enc(ZW), openRow(m, 1));
    }

    // Inpatient details: all nine fields of the stay.
    @Test
    public void inpatientDetailsShowNineFields() throws Exception {
        logIn(ZW, ZW_ID);
        Activity a = open(fromTab(HomeFragment.class, R.id.hos_info));
        // Order matches the nine view ids read by fields.
        List<String> expected = Arrays.asList(ZW_ID, "城镇职工医保", d(6), "心血管内科", "陈医生", "原发性高血压", "3病区12床", "Z2024001", "1580.00");
        await(expected, () -> fields(a));
        assertEquals(ZW, text(a, R.id.name));
    }

    // Balance: the Me row opens BalanceActivity with its layout.
    @Test
    public void balanceOpensWithItsLayout() throws Exception {
        logIn(ZW, ZW_ID);
        Intent intent = fromTab(MyInfoFragment.class, R.id.surplus);
        // The target class is checked before opening, because open builds whatever class the
        // intent names.
        assertEquals(BalanceActivity.class.getName(), intent.getComponent().getClassName());
        List<String> shown = texts(open(intent).getWindow().getDecorView());
        // containsAll allows extra texts on the screen; the full list is printed when a label is
        // missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的余额", "就诊人", "就诊卡", "门诊余额", "住院余额")));
    }

    // Date order on every dated screen: a valid end reloads that range, an empty one shows the no-data picture; a start after the end, or an end before the start, is refused.
    @Test
    public void dateOrderIsKeptAndRangeReloads() throws Exception {
        logIn(ZW, ZW_ID);
        for (Class<? extends Activity> cls : Arrays.asList(OutpatientMoneyActivity.class, HospitalizeMoney.class, InvestHistroy.class,
                HosHistroy.class, ReportActivity.class, MedicalActivity.class)) {
            Activity a = Robolectric.buildActivity(cls).setup().get();
            // Only the two fee screens show the notice dialog, which must be dismissed before the
            // list loads.
            if (cls == OutpatientMoneyActivity.class || cls == HospitalizeMoney.class) {
                dismiss(ShadowAlertDialog.getLatestAlertDialog());
            }
            RecyclerView list = a.findViewById(R.id.messagelist);
            // Initial rows are awaited so the later reload is a real change.
            waitUntil(() -> list.getAdapter().getItemCount() > 0);
            // An end 20 days ago leaves only the outpatient fee row from d(21); every other screen
            // goes empty.
            pickDate(a, R.id.end_time, 20);
            if (cls == OutpatientMoneyActivity.class) {
                awaitRows(a, "检查费 120.00 " + d(21) + " 14:20 门诊");
            } else {
                ImageView nodata = a.findViewById(R.id.nodata);
                waitUntil(() -> nodata.getVisibility() == View.VISIBLE);
                Drawable picture = nodata.getDrawable();
                // The picture must have a drawable with real width and a laid-out height, so a
                // visible but empty image fails.
                assertTrue(cls.getSimpleName(), picture != null && picture.getIntrinsicWidth() > 0 && nodata.getHeight() > 0);
                assertEquals(cls.getSimpleName(), 0, list.getAdapter().getItemCount());
            }
            // Reset so the next toast check sees only the toast from this pick.
            ShadowToast.reset();
            // A start 10 days ago falls after the end at d(20), so it is refused and the start
            // keeps its default.
            pickDate(a, R.id.start_time, 10);
            assertEquals("开始时间不能比结束时间小", ShadowToast.getTextOfLatestToast());
            assertEquals(AppUtils.getBeforeDate(), text(a, R.id.start_time));
            ShadowToast.reset();
            // An end 40 days ago falls before the start, so it is refused and the end stays at
            // d(20).
            pickDate(a, R.id.end_time, 40);
            assertEquals("开始时间不能比结束时间小", ShadowToast.getTextOfLatestToast());
            assertEquals(d(20), text(a, R.id.end_time));
        }
    }

    // Empty results: no card shows "请添加就诊卡", no stay shows "未获取到住院记录", also after another patient's rows were shown; details of a patient without a stay are blank.
    @Test
    public void patientWithoutCardsOrStaysShowsEmptyResults() throws Exception {
        // The first patient has no cards and no stay; the second has both.
        logIn("赵强", "320102198805303455", ZW, ZW_ID);
        for (Class<? extends Activity> cls : Arrays.asList(OutpatientMoneyActivity.class, InvestHistroy.class, ReportActivity.class)) {
            Activity a = Robolectric.buildActivity(cls).setup().get();
            if (cls == OutpatientMoneyActivity.class) {
                dismiss(ShadowAlertDialog.getLatestAlertDialog());
            }
            await("请添加就诊卡", () -> text(a, R.id.card_Id));
            assertEquals(0, ((RecyclerView) a.findViewById(R.id.messagelist)).getAdapter().getItemCount());
            // Switching to the patient with records and back checks that their rows are cleared,
            // not kept.
            pickOtherPatientThenFirst(a);
            await("请添加就诊卡", () -> text(a, R.id.card_Id));
            assertEquals(cls.getSimpleName(), 0, ((RecyclerView) a.findViewById(R.id.messagelist)).getAdapter().getItemCount());
        }
        for (Class<? extends Activity> cls : Arrays.asList(HospitalizeMoney.class, HosHistroy.class, MedicalActivity.class)) {
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(cls).setup().get();
            if (cls == HospitalizeMoney.class) {
                dismiss(ShadowAlertDialog.getLatestAlertDialog());
            }
            await("未获取到住院记录", ShadowToast::getTextOfLatestToast);
            assertEquals(0, ((RecyclerView) a.findViewById(R.id.messagelist)).getAdapter().getItemCount());
            ShadowToast.reset();
            pickOtherPatientThenFirst(a);
            await("未获取到住院记录", ShadowToast::getTextOfLatestToast);
            assertEquals(cls.getSimpleName(), 0, ((RecyclerView) a.findViewById(R.id.messagelist)).getAdapter().getItemCount());
        }
        // The saved inpatient patient is set to the second patient's id, so HosInformation opens
        // on the one who has a stay.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "zhuyuan",
                AppUtils.getBindPatient(RuntimeEnvironment.getApplication(), true).get(1).getId() + "");
        Activity info = Robolectric.buildActivity(HosInformation.class).setup().get();
        await(ZW_ID, () -> fields(info).get(0));
        info.findViewById(R.id.name_layout).performClick();
        pickInPopup(0);
        // Picking the patient without a stay must blank all nine fields.
        await(Arrays.asList("", "", "", "", "", "", "", "", ""), () -> fields(info));
    }

    // A saved card that is not the patient's first stays the saved one.
    @Test
    public void savedCardIsKeptWhenNotFirst() throws Exception {
        logIn(ZW, ZW_ID);
        for (Class<? extends Activity> cls : Arrays.asList(OutpatientMoneyActivity.class, InvestHistroy.class, ReportActivity.class)) {
            // The saved card is written before each screen is built, since a screen may overwrite
            // it.
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "mzkh", "6200100002");
            Activity a = Robolectric.buildActivity(cls).setup().get();
            if (cls == OutpatientMoneyActivity.class) {
                dismiss(ShadowAlertDialog.getLatestAlertDialog());
            }
            await("6200100002", () -> text(a, R.id.card_Id));
            // After loading, the preference still holds the saved second card rather than the
            // first one.
            assertEquals(cls.getSimpleName(), "6200100002", PreferencesUtils.getString(a, "mzkh", ""));
        }
    }

    // ---- helpers

    private static String enc(String value) throws Exception {
        // Form encoding in UTF-8, as the patient and report names appear in row URLs.
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String d(int daysAgo) {
        // ISO form such as 2024-03-15, the same form the date fields and rows show.
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is resolved from the intent's component, so any started activity can be built
        // with its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks a view of the Home or Me tab of MainActivity and returns the started intent. */
    private static Intent fromTab(Class<?> tab, int id) {
        // A fresh MainActivity is built on each call; every attached fragment of the given class
        // gets the click, and the result is the next started intent or null.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(id).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent click(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void dismiss(AlertDialog notice) throws Exception {
        assertEquals("仅显示结算后费用，未结算费用请到收费处查询并结算",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !notice.isShowing());
    }

    private static List<String> fields(Activity a) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.sfz, R.id.yb, R.id.ryrq, R.id.zyks, R.id.zyys, R.id.ryzd, R.id.zych, R.id.zyhm, R.id.zyye}) {
            // Reads the right-hand strings of nine SuperTextViews in a fixed order: identity,
            // insurance, admission date, department, doctor, diagnosis, bed, stay number and
            // balance.
            out.add(((com.xuexiang.xui.widget.textview.supertextview.SuperTextView) a.findViewById(id)).getRightString());
        }
        return out;
    }

    private static void assertDefaultRange(Activity a) {
        // The default range runs from AppUtils.getBeforeDate to today.
        assertEquals(AppUtils.getBeforeDate(), text(a, R.id.start_time));
        assertEquals(LocalDate.now().toString(), text(a, R.id.end_time));
    }

    private static List<String> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.messagelist);
        // Measuring and laying out at 1080 by 8000 pixels makes the RecyclerView attach row views
        // without a real window; only rows that fit that height become children and are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /** Waits until actual gives expected; fails showing both if it never does. */
    private static <T> void await(T expected, Callable<T> actual) throws Exception {
        try {
            // If waitUntil gives up with an AssertionError, actual is called once more so the
            // failure shows the expected and last seen values.
            waitUntil(() -> expected.equals(actual.call()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.call());
        }
    }

    /** Waits until the list shows exactly these rows, with the no-data image hidden. */
    private static void awaitRows(Activity a, String... expected) throws Exception {
        await(Arrays.asList(expected), () -> rows(a));
        // Once the rows match, the no-data image must be gone.
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
    }

    /** Clicks a row, checks it starts H5ViewActivity, opens it and returns the page it loads. */
    private static String openRow(Activity a, int row) throws Exception {
        // Lays out the list first, so the child at the row index exists to be clicked.
        rows(a);
        ((RecyclerView) a.findViewById(R.id.messagelist)).getChildAt(row).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(H5ViewActivity.class.getName(), intent.getComponent().getClassName());
        WebView web = open(intent).findViewById(R.id.webView);
        // The web view must load exactly the webPath extra the row put in the intent.
        assertEquals(intent.getStringExtra("webPath"), shadowOf(web).getLastLoadedUrl());
        return intent.getStringExtra("webPath");
    }

    /** Picks patient 1, who has records, waits for their rows, then picks patient 0 again. */
    private static void pickOtherPatientThenFirst(Activity a) throws Exception {
        a.findViewById(R.id.name_layout).performClick();
        pickInPopup(1);
        // Waits for the other patient's rows so that the empty check after switching back proves
        // they were cleared.
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.messagelist)).getAdapter().getItemCount() > 0);
        a.findViewById(R.id.name_layout).performClick();
        pickInPopup(0);
    }

    private static void pickCard(Activity a, int position) {
        a.findViewById(R.id.cardlayout).performClick();
        pickInPopup(position);
    }

    private static void pickDate(Activity a, int field, int daysAgo) throws Exception {
        a.findViewById(field).performClick();
        // The latest dialog is the date dialog just opened by the click; its DatePicker is found
        // by searching the dialog's views.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        LocalDate date = LocalDate.now().minusDays(daysAgo);
        // DatePicker months are zero-based while LocalDate months run from 1, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    /**
     * Depth-first search that checks the root first and returns the first matching view, or null
     * when none matches.
     */
    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
