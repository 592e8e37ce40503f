/*
 * Drives the payment screens end to end under Robolectric. Each test logs in bound patients, opens
 * a top-up activity and waits for its asynchronously loaded patient, card or stay data, then
 * enters an amount and submits. Submitting goes through pay, which checks the pay-type popup,
 * picks Alipay (0) or WeChat (1) and returns the newest order the test server recorded.
 * assertOrder compares that order field by field as one joined string. weChatResult builds the
 * intent WXPayEntryActivity receives back from WeChat, so a cancel (-2) or success (0) can be fed
 * in and the activities that finish can be checked.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.HospitalRechargeActivity;
import com.jaltavex.zhong.Activity.RechargeActivity;
import com.jaltavex.zhong.Activity.RechargeActivityTwo;
import com.jaltavex.zhong.Fragment.HomeFragment;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import hospitalserver.HospitalServer.Order;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Payments: outpatient card top-up (both screens) and inpatient deposit top-up. */
public class PaymentJobsTest extends AppTest {
    /**
     * Identity numbers passed to logIn after each patient name; when two are given, the second
     * becomes popup position 1 in the patient pickers.
     */
    private static final String ZHANG = "110105198003151234";
    private static final String LI = "310104199207224568";

    // Job: Home "money" -> RechargeActivityTwo, patient pick reloads cards, Alipay order in hundredths, unpaid -> 支付失败.
    @Test
    public void cardTopUpPicksPatientAndPaysWithAlipay() throws Exception {
        logIn("张伟", ZHANG, "李娜", LI);
        Intent intent = PatientJobsTest.click(HomeFragment.class, R.id.money);
        RechargeActivityTwo a = Robolectric.buildActivity(RechargeActivityTwo.class, intent).setup().get();
        // Cards load after setup, so the test polls until the first card of the first patient is
        // shown before reading the name and balance.
        waitUntil(() -> "6200100001".equals(text(a, R.id.card_Id)));
        assertEquals("张伟", text(a, R.id.name));
        assertEquals("256.50", right(a, R.id.zyye));
        a.findViewById(R.id.name_layout).performClick();
        // Position 1 is the second bound patient; the screen then reloads that patient's cards,
        // and the first of them becomes current.
        pickInPopup(1);
        waitUntil(() -> "6200200001".equals(text(a, R.id.card_Id)));
        assertEquals("李娜 102.30", text(a, R.id.name) + " " + right(a, R.id.zyye));
        ((EditText) a.findViewById(R.id.money)).setText("12.5");
        // The typed "12.5" yuan must arrive as 1250 hundredths; type 0 picks Alipay, which maps to
        // payType "1" in the order.
        Order o = pay(a, R.id.submit, 0);
        // The patient id is read from the bound list at index 1, matching the pick above; card
        // top-ups carry a null stay id and type "1".
        assertOrder(o, 1250, AppUtils.getBindPatient(a, false).get(1).getId(), "200001", null, "6200200001", "1", "1");
        // No payment completes under test, so the Alipay path ends in the failure toast and the
        // screen must stay open.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    // Job: card pick, WeChat order; a cancel from WeChat keeps the screen, a success via WXPayEntryActivity closes it.
    @Test
    public void cardTopUpWithWeChatClosesOnlyOnWeChatSuccess() throws Exception {
        logIn("张伟", ZHANG);
        RechargeActivityTwo a = Robolectric.buildActivity(RechargeActivityTwo.class).setup().get();
        waitUntil(() -> "6200100001".equals(text(a, R.id.card_Id)));
        // Picking card position 1 switches to the patient's second card; its balance of 18.00 is
        // what the wait detects.
        a.findViewById(R.id.cardlayout).performClick();
        pickInPopup(1);
        waitUntil(() -> "18.00".equals(right(a, R.id.zyye)));
        ((EditText) a.findViewById(R.id.money)).setText("30");
        // WeChat (type 1) maps to payType "3", and 30 yuan becomes 3000 hundredths.
        Order o = pay(a, R.id.submit, 1);
        assertOrder(o, 3000, AppUtils.getBindPatient(a, false).get(0).getId(), "100002", null, "6200100002", "1", "3");
        // A -2 result is delivered first; it must leave the top-up screen open.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatResult(-2)).create();
        assertFalse(a.isFinishing());
        // Only the errCode 0 result closes both the entry activity and the top-up screen behind
        // it.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatResult(0)).create().get();
        assertTrue(entry.isFinishing());
        assertTrue(a.isFinishing());
    }

    // Job: the older RechargeActivity pays a grid amount by Alipay and a custom amount (last cell) by WeChat; another patient needs a card of their own.
    @Test
    public void olderCardTopUpPaysGridAndCustomAmounts() throws Exception {
        // The second patient here has no card of their own, which the last steps of this test rely
        // on.
        logIn("张伟", ZHANG, "赵强", "320102198805303455");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        a.findViewById(R.id.name).performClick();
        pickInPopup(0);
        // The card popup is reopened inside the poll until it lists two cards, because the card
        // list loads after the patient pick and an earlier click could show an empty or stale
        // list.
        waitUntil(() -> {
            a.findViewById(R.id.card_Id).performClick();
            return popList().getAdapter().getCount() == 2;
        });
        pickInPopup(1);
        GridView grid = a.findViewById(R.id.money_grid);
        // Grid position 1 fills the amount field with the text asserted next, and the order must
        // carry 30000 hundredths.
        grid.performItemClick(null, 1, 1);
        assertEquals("¥ 300   元", text(a, R.id.money_ed));
        int pid = AppUtils.getBindPatient(a, false).get(0).getId();
        // This older screen sends an empty stay id, where RechargeActivityTwo sends null;
        // assertOrder tells the two apart.
        assertOrder(pay(a, R.id.submit, 0), 30000, pid, "100002", "", "6200100002", "1", "1");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Position 4 leaves the amount field empty, so submitting without typing is refused before
        // any pay-type popup opens.
        grid.performItemClick(null, 4, 4);
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money_ed)).setText("50");
        assertOrder(pay(a, R.id.submit, 1), 5000, pid, "100002", "", "6200100002", "1", "3");
        // Switching to the patient without cards leaves no card selected, so submit is refused
        // with the card message.
        a.findViewById(R.id.name).performClick();
        pickInPopup(1);
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择就诊卡", ShadowToast.getTextOfLatestToast());
    }

    // Rules: patient, card, amount checks in order; yuan -> exact hundredths, sub-cent dropped; a zero order is refused.
    @Test
    public void cardTopUpChecksInOrderAndConvertsAmountToHundredths() throws Exception {
        // With no patient bound, the patient check fires first.
        logIn();
        RechargeActivityTwo none = Robolectric.buildActivity(RechargeActivityTwo.class).setup().get();
        none.findViewById(R.id.submit).performClick();
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        // This patient has no card, so card_Id shows the placeholder and submit is refused for the
        // card even though an amount is set.
        logIn("赵强", "320102198805303455");
        RechargeActivityTwo noCard = Robolectric.buildActivity(RechargeActivityTwo.class).setup().get();
        waitUntil(() -> "请添加就诊卡".equals(text(noCard, R.id.card_Id)));
        ((EditText) noCard.findViewById(R.id.money)).setText("10");
        noCard.findViewById(R.id.submit).performClick();
        assertEquals("请选择就诊卡", ShadowToast.getTextOfLatestToast());
        logIn("张伟", ZHANG);
        RechargeActivityTwo a = Robolectric.buildActivity(RechargeActivityTwo.class).setup().get();
        waitUntil(() -> "6200100001".equals(text(a, R.id.card_Id)));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Pairs of typed yuan and expected hundredths: 19.9 gives exactly 1990 with no
        // floating-point loss, and 12.345 gives 1234, so the third decimal is dropped rather than
        // rounded.
        String[][] amounts = {{"100", "10000"}, {"19.9", "1990"}, {"0.29", "29"}, {"12.345", "1234"}};
        for (String[] m : amounts) {
            ((EditText) a.findViewById(R.id.money)).setText(m[0]);
            // The typed amount is the assertion message, so a failure names the input that
            // converted wrongly.
            assertEquals(m[0], m[1], String.valueOf(pay(a, R.id.submit, 1).amt));
        }
        // Orders are counted before the sub-cent case so the test can prove none is added.
        int orders = server.orders().size();
        ((EditText) a.findViewById(R.id.money)).setText("0.001");
        a.findViewById(R.id.submit).performClick();
        pickInPopup(1);
        waitUntil(() -> "充值金额错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, server.orders().size());
    }

    // Job: Home "hos_recharge" shows the stay; Alipay and WeChat orders carry its ids.
    @Test
    public void depositTopUpShowsStayAndOrdersWithItsIds() throws Exception {
        logIn("张伟", ZHANG);
        Intent intent = PatientJobsTest.click(HomeFragment.class, R.id.hos_recharge);
        HospitalRechargeActivity a = Robolectric.buildActivity(HospitalRechargeActivity.class, intent).setup().get();
        waitUntil(() -> "Z2024001".equals(right(a, R.id.zyh)));
        // The admission date is expected six days before today, followed by department and deposit
        // balance.
        assertEquals(LocalDate.now().minusDays(6) + " 心血管内科 1580.00元",
                right(a, R.id.date) + " " + right(a, R.id.zyks) + " " + right(a, R.id.zyye));
        ((EditText) a.findViewById(R.id.money)).setText("200.5");
        int pid = AppUtils.getBindPatient(a, false).get(0).getId();
        // Deposit orders carry the stay id and the stay number (in brzh) with type "3"; 200.5 yuan
        // becomes 20050.
        assertOrder(pay(a, R.id.submit, 0), 20050, pid, "100001", "ZY30001", "Z2024001", "3", "1");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.money)).setText("19.9");
        assertOrder(pay(a, R.id.submit, 1), 1990, pid, "100001", "ZY30001", "Z2024001", "3", "3");
    }

    // Rules: amount check, then a patient without a stay is refused until one with a stay is picked, and again when picked back.
    @Test
    public void depositTopUpNeedsAmountAndAPatientWithAStay() throws Exception {
        // The first patient has no stay, so loading ends in the no-record toast while the second
        // patient still has one.
        logIn("王芳", "44030419751108234X", "张伟", ZHANG);
        HospitalRechargeActivity a = Robolectric.buildActivity(HospitalRechargeActivity.class).setup().get();
        waitUntil(() -> "未查询到住院记录".equals(ShadowToast.getTextOfLatestToast()));
        // The amount is checked before the patient, so an empty field gives the amount message
        // first.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.money)).setText("100");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择正确的就诊人", ShadowToast.getTextOfLatestToast());
        // No popup window exists after the refusal, so the pay-type chooser never opened for a
        // patient without a stay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        a.findViewById(R.id.name).performClick();
        pickInPopup(1);
        waitUntil(() -> "Z2024001".equals(right(a, R.id.zyh)));
        assertOrder(pay(a, R.id.submit, 0), 10000, AppUtils.getBindPatient(a, false).get(1).getId(), "100001", "ZY30001", "Z2024001", "3", "1");
        a.findViewById(R.id.name).performClick();
        pickInPopup(0);
        // Picking the patient without a stay again clears the stay number, and submit is refused
        // once more.
        waitUntil(() -> "".equals(right(a, R.id.zyh)));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择正确的就诊人", ShadowToast.getTextOfLatestToast());
    }

    /** A payment result as WeChat delivers it, with the sender fields and checksum the WeChat SDK verifies. */
    private static Intent weChatResult(int errCode) throws Exception {
        PayResp r = new PayResp();
        r.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes errCode and the other response fields into the extras the WeChat SDK
        // reads back.
        r.toBundle(b);
        String content = "weixin://sendresp", sender = "com.tencent.mm";
        int version = 638058496;
        // The checksum is the MD5 of characters 1 to 8 of content, version, sender and the fixed
        // suffix joined together.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((content + version + sender + "mMcShCsTr").substring(1, 9).getBytes());
        // %032x left-pads to 32 hex digits, since BigInteger drops leading zero bytes.
        String checksum = String.format("%032x", new BigInteger(1, md5));
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version).putExtra("_mmessage_appPackage", sender)
                .putExtra("_mmessage_checksum", checksum.getBytes());
    }

    /** Submits, picks the pay type (0 Alipay, 1 WeChat) and returns the order the server made. */
    private static Order pay(Activity a, int submit, int type) throws Exception {
        // The count is taken before the click so the wait detects the new order whatever earlier
        // tests or steps created.
        int before = server.orders().size();
        a.findViewById(submit).performClick();
        // Position 1 of the popup must read WeChat before picking, which pins the meaning of type
        // 0 and 1.
        assertEquals("微信支付", ((TextView) popList().getAdapter().getView(1, null, popList()).findViewById(R.id.name)).getText().toString());
        pickInPopup(type);
        waitUntil(() -> server.orders().size() > before);
        List<Order> orders = server.orders();
        // The newest order is taken as the last one in the server's list.
        return orders.get(orders.size() - 1);
    }

    /**
     * Expected and actual fields are joined in one string ending in the paid flag, which must
     * still be false; a null stay id prints as "null", so null and "" differ.
     */
    private static void assertOrder(Order o, int amt, int pid, String brid, String zyid, String brzh, String type, String payType) {
        assertEquals(amt + " " + pid + " " + brid + " " + zyid + " " + brzh + " " + type + " " + payType + " false",
                o.amt + " " + o.mpid + " " + o.brid + " " + o.zyid + " " + o.brzh + " " + o.type + " " + o.payType + " " + o.paid);
    }
}
