/*
 * Drives MainActivity, the news and message fragments and the web activities under Robolectric
 * against the HospitalServer that AppTest starts, logging in first wherever the server needs an
 * authCode. Each test waits on adapter counts or toasts with waitUntil, then calls layOut so
 * RecyclerView rows exist before texts reads them or a click lands on them. Started activities are
 * checked through webPath or getNextStartedActivity, which hands out each started intent only
 * once, so a null right after a click means that click started nothing. requestsInline sends a
 * fragment's requests at once, so their replies wait on the main looper while the test changes the
 * fragment under them.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.jaltavex.zhong.Activity.H5Activity;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Activity.MainActivity;
import com.jaltavex.zhong.Activity.MessageCenterActivity;
import com.jaltavex.zhong.Activity.VerificationLoginActivity;
import com.jaltavex.zhong.Fragment.InformationFragment;
import com.jaltavex.zhong.Fragment.InformationListFragment;
import com.jaltavex.zhong.Fragment.MessageFragment;
import com.jaltavex.zhong.Fragment.MessageListFragment;
import com.jaltavex.zhong.Utils.PreferencesUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News tab, Messages tab and the web screens, against the stand-in server. */
public class NewsMessagesJobsTest extends AppTest {

    @Test
    public void newsTabShowsTypesBannerAndPagesListsToTheEnd() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.message_indicator);
        // The indicator's first child holds one tab view per news type, so three children means
        // the types reply has been applied.
        waitUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 3);
        assertEquals("[医院新闻, 健康科普, 通知公告]", texts(tabs).toString());
        // The banner widget wraps a ViewPager as its first child; that pager has an adapter only
        // once the banner reply arrives, and it must hold three pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        ViewPager pages = main.findViewById(R.id.message_page);
        // ViewPager keeps the neighbouring page built, so page 1's list loads as well; its six
        // rows arrive alongside page 0's full page of ten.
        RecyclerView second = pages.getChildAt(1).findViewById(R.id.info_list);
        waitUntil(() -> second.getAdapter().getItemCount() == 6);
        RecyclerView list = pages.getChildAt(0).findViewById(R.id.info_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        layOut();
        assertEquals("[医院新闻（1）, 医院新闻第1期摘要]", texts(list.getChildAt(0)).toString());
        // Row 0 has no web page, so its click starts nothing and the assertNull holds, while row 1
        // opens H5ViewActivity at its own address.
        list.getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        list.getChildAt(1).performClick();
        assertEquals("http://wxapp.hospital.example/Glyy/wap/news?id=2", webPath(main));

        // Scrolling far past the end reaches the last row and makes the list ask for the next
        // page: 10 rows become 20, then the third page adds only 3, for 23.
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        layOut();
        // Position 9 is the last row of the first page, reached after the list has grown; its
        // address comes from that row's data, on a different path from row 1's.
        list.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertEquals("http://wxapp.hospital.example/app/wap/news?id=10", webPath(main));
        list.scrollBy(0, 10000);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        layOut();
        // One more scroll after the short page brings the final row into view, and it shows item
        // 23, the last one.
        list.scrollBy(0, 10000);
        layOut();
        List<String> last = texts(list.getChildAt(list.getChildCount() - 1));
        assertEquals("[医院新闻（23）, 医院新闻第23期摘要]", last.toString());
    }

    @Test
    public void newsTabViewRecreatedShowsTypesAndBannerOnceAndLateRepliesAreDropped() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        InformationFragment news = InformationFragment.instance();
        fm.beginTransaction().add(android.R.id.content, news).commitNow();
        // Detaching and attaching destroys and rebuilds the fragment's view; both rounds must
        // again show three types and three banner pages, not an extra set each time.
        for (int round = 0; round < 2; round++) {
            ViewGroup tabs = news.getView().findViewById(R.id.message_indicator);
            ViewPager banner = (ViewPager) ((ViewGroup) news.getView().findViewById(R.id.banner)).getChildAt(0);
            waitUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() > 0 && banner.getAdapter() != null);
            assertEquals("[医院新闻, 健康科普, 通知公告]", texts(tabs).toString());
            assertEquals(3, banner.getAdapter().getCount());
            fm.beginTransaction().detach(news).commitNow();
            fm.beginTransaction().attach(news).commitNow();
        }

        // The fresh fragment's requests go out inline and their replies wait on the looper; the
        // fragment is removed at once, so the idle below delivers those replies after its view is
        // gone, and the test passes only if handling them throws nothing.
        requestsInline(() -> fm.beginTransaction().replace(android.R.id.content, InformationFragment.instance()).commitNow());
        fm.beginTransaction().remove(fm.findFragmentById(android.R.id.content)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsAndNoticeListsKeepTheirRowsWhenTheirViewIsRecreated() throws Exception {
        logIn();
        FragmentManager fm = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        Fragment news = new InformationListFragment();
        news.setArguments(new Bundle());
        news.getArguments().putString("sflb", "医院新闻");
        // Each entry is a fragment, the id of its RecyclerView and the row count of its first
        // load: a page of 10 news rows, or the 3 notices.
        Object[][] lists = {{news, R.id.info_list, 10}, {MessageListFragment.instance(), R.id.messagelist, 3}};
        for (Object[] l : lists) {
            Fragment f = (Fragment) l[0];
            fm.beginTransaction().add(android.R.id.content, f).commitNow();
            // l[2] is a boxed Integer, so equals compares it with the autoboxed item count.
            waitUntil(() -> l[2].equals(f.getView().<RecyclerView>findViewById((Integer) l[1]).getAdapter().getItemCount()));
            fm.beginTransaction().detach(f).commitNow();
            // Reattaching rebuilds the view; any reload it starts runs inline and is applied by
            // the idle, after which the count must equal the first load's, neither doubled nor
            // emptied.
            requestsInline(() -> fm.beginTransaction().attach(f).commitNow());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(l[2], f.getView().<RecyclerView>findViewById((Integer) l[1]).getAdapter().getItemCount());
        }
    }

    @Test
    public void messagesShowNoticesOpenTheirPageAndDelete() throws Exception {
        logIn();
        // logIn leaves the authCode in preferences, and it is reused below to ask the server
        // directly once the delete is done.
        String auth = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "authCode");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.messagelist);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        layOut();
        // A notice row reads title, relative age, content and then the delete button's label; the
        // next row is a day old rather than an hour.
        assertEquals("[就诊提醒, 1小时前, 门诊挂号时间为每日 7:30 至 17:00。, 删除]", texts(list.getChildAt(1)).toString());
        assertEquals("1天前", texts(list.getChildAt(2)).get(1));
        list.getChildAt(0).findViewById(R.id.message_layout).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        list.getChildAt(1).findViewById(R.id.message_layout).performClick();
        assertEquals("http://wxapp.hospital.example/app/html/notice1.html", webPath(main));

        // Deleting row 0 must shrink the adapter to 2, show the toast and remove the notice on the
        // server as well: the server's own list then holds 2, headed by the former row 1.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        JsonArray left = call("auth/getNoticeList?curPage=1&pageSize=10", auth).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, left.size());
        assertEquals("就诊提醒", left.get(0).getAsJsonObject().get("title").getAsString());

        // MessageFragment, added over MainActivity, opens MessageCenterActivity, which loads from
        // the server and so shows the same 2 remaining notices in the same row layout.
        MessageFragment menu = MessageFragment.instance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        menu.getView().findViewById(R.id.message_center).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        RecyclerView centerList = center.findViewById(R.id.messagelist);
        waitUntil(() -> centerList.getAdapter().getItemCount() == 2);
        layOut();
        assertEquals("[就诊提醒, 1小时前, 门诊挂号时间为每日 7:30 至 17:00。, 删除]", texts(centerList.getChildAt(0)).toString());
    }

    @Test
    public void loggedOutMessagesOpenTheLoginScreen() throws Exception {
        // No logIn here, so no authCode is stored: the messages request ends in the relogin toast,
        // VerificationLoginActivity is started and the login flag stays 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VerificationLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, PreferencesUtils.getInt(main, "login"));
    }

    @Test
    public void homeWebTilesLoadTheirAddress() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tile holds its view id, the activity it starts, the extra key carrying the address,
        // and the address itself.
        Object[][] tiles = {{R.id.tour, H5Activity.class, "H5_URL", "http://app.hospital.example/portal/wap/building"},
                {R.id.doct, H5ViewActivity.class, "webPath", "http://app.hospital.example/portal/wap/department_list"},
                {R.id.hos_content, H5ViewActivity.class, "webPath", "http://app.hospital.example/portal/html/hospital.html"}};
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            assertEquals(tile[3], intent.getStringExtra((String) tile[2]));
            // Building the started activity from that intent must load the same address into its
            // WebView, which shows that the extra key each activity reads matches the one the tile
            // writes.
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) tile[1], intent).setup().get();
            assertEquals(tile[3], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    /**
     * Takes the next started intent, checks that it opens H5ViewActivity and returns its webPath
     * extra; if nothing was started, the intent is null and this throws.
     */
    static String webPath(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(H5ViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webPath");
    }

    /**
     * Advances the main looper's clock by 50 ms and runs whatever falls due, so RecyclerView's
     * posted layout passes create the child views; waitUntil's idle runs only tasks that are
     * already due.
     */
    static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
