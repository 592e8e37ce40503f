/*
 * Checks app start-up under Robolectric. It verifies the application object and the SDK setup it
 * does, the four tab titles of MainActivity, and that back must be pressed twice to finish. It
 * also prints the tab texts and the home page's texts so a run shows what the first screen holds.
 */
package com.jaltavex.zhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jaltavex.zhong.Activity.MainActivity;
import com.jaltavex.zhong.Service.MyApplication;
import com.jaltavex.zhong.Utils.AppUtils;
import com.xuexiang.xui.XUI;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start: the host creates MyApplication and the launcher activity; it prints what the first screen shows. */
public class StartAppTest extends AppTest {

    @Test
    public void startShowsFourTabsAndBackTwiceExits() throws Exception {
        // These checks need no activity: the host's application must be MyApplication, JPush init
        // must have run, and XUI and AppUtils must hold that same application as their context.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(JPushInterface.isInitialized());
        assertEquals(RuntimeEnvironment.getApplication(), XUI.getContext());
        assertEquals(RuntimeEnvironment.getApplication(), AppUtils.getContext());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Idling the main looper runs work posted during setup, such as the tab strip's scroll
        // post, so the tabs and pages are in place before their texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> tabs = texts(activity.findViewById(R.id.tabs));
        System.out.println("Tabs: " + tabs);
        ViewGroup pages = activity.findViewById(R.id.vp_main);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Only the vp_main page that holds R.id.layout1 is printed as Home; the other pages
            // are skipped.
            if (pages.getChildAt(i).findViewById(R.id.layout1) != null) {
                System.out.println("Home: " + texts(pages.getChildAt(i)));
            }
        }
        assertEquals("[首页, 资讯, 消息, 我的]", tabs.toString());

        // The first back press must leave the activity running; the second, sent right after it,
        // must finish it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
