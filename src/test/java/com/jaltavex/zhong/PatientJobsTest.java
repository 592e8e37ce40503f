/*
 * Checks the binding and unbinding of patients under Robolectric; logIn binds the starting
 * patients at the server before the app logs in. PatientManage rows are read through row, which
 * measures and lays out the RecyclerView at a fixed size so view holders exist, and rows joins the
 * shown texts of every row. The remaining count follows a cap of six, so two bound shows 4 and one
 * shows 5. click builds a MainActivity, taps a view in a tab fragment and returns the intent that
 * tap started.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.AddPatient;
import com.jaltavex.zhong.Activity.MainActivity;
import com.jaltavex.zhong.Activity.PatientManage;
import com.jaltavex.zhong.Activity.RechargeActivityTwo;
import com.jaltavex.zhong.Fragment.HomeFragment;
import com.jaltavex.zhong.Fragment.MyInfoFragment;
import com.jaltavex.zhong.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Patients: list, bind, unbind, the six-patient cap and AddPatient's checks. */
public class PatientJobsTest extends AppTest {

    // Job: Me "patient" and Home "wait_doct" open PatientManage with names, ID cards and the remaining count.
    @Test
    public void listShowsBoundPatientsFromHomeAndMe() throws Exception {
        logIn("张伟", "110105198003151234", "李娜", "310104199207224568");
        Intent fromMe = click(MyInfoFragment.class, R.id.patient);
        assertEquals(PatientManage.class.getName(), fromMe.getComponent().getClassName());
        // Both entry points must start PatientManage; the intent from Home's tile is the one used
        // to build the list.
        PatientManage list = Robolectric.buildActivity(PatientManage.class, click(HomeFragment.class, R.id.wait_doct)).setup().get();
        assertEquals("[姓  名: 张伟, 身份证: 110105198003151234, 删除, 姓  名: 李娜, 身份证: 310104199207224568, 删除]",
                rows(list).toString());
        assertEquals("还可以绑定4人", ((TextView) list.findViewById(R.id.num)).getText().toString());
    }

    // Job: add row -> AddPatient binds, the server's list reaches PatientManage and the patient picker (with the records).
    @Test
    public void bindAddsPatientToListAndPickers() throws Exception {
        logIn("张伟", "110105198003151234");
        // A controller keeps PatientManage so it can be stopped while AddPatient runs and brought
        // back afterwards.
        ActivityController<PatientManage> manage = Robolectric.buildActivity(PatientManage.class).setup();
        manage.get().findViewById(R.id.add_layout).performClick();
        Intent add = shadowOf(manage.get()).getNextStartedActivity();
        assertEquals(AddPatient.class.getName(), add.getComponent().getClassName());
        manage.pause().stop();
        AddPatient form = Robolectric.buildActivity(AddPatient.class, add).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("王芳");
        ((EditText) form.findViewById(R.id.id_card)).setText("44030419751108234x");
        // The ID card ends in a lowercase x, and the row below must show it as X.
        form.findViewById(R.id.submit).performClick();
        waitUntil(() -> form.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Restart, start and resume are the steps PatientManage goes through on coming back; the
        // rows must then include the new patient, and with two bound the count is 6 − 2 = 4.
        manage.restart().start().resume();
        assertEquals("[姓  名: 张伟, 身份证: 110105198003151234, 删除, 姓  名: 王芳, 身份证: 44030419751108234X, 删除]",
                rows(manage.get()).toString());
        assertEquals("还可以绑定4人", ((TextView) manage.get().findViewById(R.id.num)).getText().toString());

        // The recharge screen's name picker lists both bound patients; picking the second, the new
        // one, must fill card_Id with its card number.
        RechargeActivityTwo pay = Robolectric.buildActivity(RechargeActivityTwo.class).setup().get();
        pay.findViewById(R.id.name).performClick();
        ListView picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        assertEquals(2, picker.getAdapter().getCount());
        // performItemClick with a null view still reaches the list's item listener at position 1.
        picker.performItemClick(null, 1, 1);
        waitUntil(() -> "6200300001".equals(((TextView) pay.findViewById(R.id.card_Id)).getText().toString()));
    }

    // Job: a row's delete unbinds; the row, the stored list and the count follow.
    @Test
    public void unbindRemovesRowAndCountFollows() throws Exception {
        logIn("张伟", "110105198003151234", "李娜", "310104199207224568");
        PatientManage list = Robolectric.buildActivity(PatientManage.class).setup().get();
        // Deleting row 0 of two leaves one patient, so the count reads 6 − 1 = 5, and the list
        // AppUtils.getBindPatient returns now starts with the remaining patient.
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[姓  名: 李娜, 身份证: 310104199207224568, 删除]", rows(list).toString());
        assertEquals("还可以绑定5人", ((TextView) list.findViewById(R.id.num)).getText().toString());
        assertEquals("李娜", AppUtils.getBindPatient(list, false).get(0).getName());
        list.findViewById(R.id.add_layout).performClick();
        assertEquals(AddPatient.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // Two deletes tapped before the first reply: each reply removes its own row.
    @Test
    public void quickUnbindsRemoveTheirOwnRows() throws Exception {
        logIn("张伟", "110105198003151234", "李娜", "310104199207224568", "王芳", "44030419751108234X");
        PatientManage list = Robolectric.buildActivity(PatientManage.class).setup().get();
        View first = row(list, 0);
        View second = row(list, 1);
        // Both requests go out before either reply is handled. With rows 张伟, 李娜 and 王芳, a second
        // reply that removed by position after the first removal would take 王芳 at index 1 and
        // leave 李娜; seeing only 王芳 left shows each reply removed its own row.
        requestsInline(() -> {
            first.findViewById(R.id.btnDelete).performClick();
            second.findViewById(R.id.btnDelete).performClick();
        });
        waitUntil(() -> list.<RecyclerView>findViewById(R.id.patientlist).getAdapter().getItemCount() == 1);
        assertEquals("[姓  名: 王芳, 身份证: 44030419751108234X, 删除]", rows(list).toString());
    }

    // Rule: six bound -> the add row refuses; after one unbind it opens AddPatient again.
    @Test
    public void sixPatientsFillTheListUntilOneIsUnbound() throws Exception {
        logIn("张伟", "110105198003151234", "李娜", "310104199207224568", "王芳", "44030419751108234X",
                "赵强", "320102198805303455", "孙丽", "110101199001010015", "周杰", "110101198512120035");
        PatientManage list = Robolectric.buildActivity(PatientManage.class).setup().get();
        // Six bound fills the cap, so the add row shows a toast instead of starting AddPatient,
        // and no intent is waiting.
        assertEquals(6, list.<RecyclerView>findViewById(R.id.patientlist).getAdapter().getItemCount());
        list.findViewById(R.id.add_layout).performClick();
        assertEquals("就诊人已满，请先解除绑定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // row lays the list out 2000 px tall, so row 5 has a view holder; removing it leaves five
        // bound, so the count reads 1.
        row(list, 5).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还可以绑定1人", ((TextView) list.findViewById(R.id.num)).getText().toString());
        list.findViewById(R.id.add_layout).performClick();
        assertEquals(AddPatient.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // Rules: AddPatient's checks in order (ID length, check digit, date), then server refusals keep the form open.
    @Test
    public void addPatientChecksInOrderAndShowsServerRefusal() throws Exception {
        logIn("张伟", "110105198003151234");
        AddPatient form = Robolectric.buildActivity(AddPatient.class).setup().get();
        EditText name = form.findViewById(R.id.name);
        EditText idCard = form.findViewById(R.id.id_card);
        // Each case is a name, an ID card and the expected toast. A single space counts as empty
        // for either field, and the four bad IDs change the last digit, drop to 17 characters, use
        // 30 February or give a 2099 birth date.
        String[][] cases = {{" ", "110105198003151234", "姓名不能为空"}, {"张伟", " ", "身份证号不能为空"},
                {"张伟", "110105198003151235", "身份证格是错误"}, {"张伟", "11010519800315123", "身份证格是错误"},
                {"张伟", "110105198002301237", "身份证格是错误"},
                {"张伟", "110105209901011234", "身份证格是错误"}, {"张伟", "110105198003151234", "该就诊人已绑定"},
                {"李四", "310104199207224568", "姓名与身份证号不符"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            idCard.setText(c[1]);
            // Clearing toasts first makes the wait below stop only on this submit's toast, not on
            // the one the previous case left; the last two cases need that wait for the server's
            // reply.
            ShadowToast.reset();
            form.findViewById(R.id.submit).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The ID serves as the failure message, naming the case that failed.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case may close the form or add a patient, so only the one patient logIn bound
        // remains.
        assertFalse(form.isFinishing());
        assertEquals(1, AppUtils.getBindPatient(form, false).size());
    }

    /** Clicks a view of one of MainActivity's tab fragments and returns the intent it started. */
    static Intent click(Class<? extends Fragment> tab, int viewId) {
        // A new MainActivity for each call, so the returned intent is only the one this click
        // started, or null if it started none; every fragment of the given class receives the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                f.getView().findViewById(viewId).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out row, so this
     * throws when the row falls outside the 720 by 2000 area.
     */
    private static View row(PatientManage list, int i) {
        RecyclerView rv = list.findViewById(R.id.patientlist);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Lays the list out again for each row and joins the rows' shown texts in adapter order.
     */
    private static List<String> rows(PatientManage list) throws Exception {
        RecyclerView rv = list.findViewById(R.id.patientlist);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        return out;
    }
}
