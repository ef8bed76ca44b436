/*
 * Drives MainActivity's toolbar, pager and title, the back-press exit, and the sliding menu whose
 * entries depend on the login state. The AccountManager singleton keeps its state from one test to
 * the next, so logOut runs on both sides of every test.
 */
package com.elsavia.pathofexile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsavia.pathofexile.account.AccountManager;
import com.elsavia.pathofexile.account.AccountToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(HostRunner.class)
public class MainScreenTest {

    /**
     * A method carrying both annotations runs before and after each test, so no test starts or
     * ends logged in.
     */
    @Before
    @After
    public void logOut() {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        }
    }

    /** Toolbar and pager select the same tab, the title follows; back twice within 2 s exits. */
    @Test
    public void tabsFollowEachOtherAndBackTwiceExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        RadioGroup toolbar = (RadioGroup) main.findViewById(R.id.toolbar_rgp);
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        // radios and titles are indexed by tab position 0 to 3.
        int[] radios = {R.id.toolbar_build, R.id.toolbar_information, R.id.toolbar_rookie, R.id.toolbar_community};
        String[] titles = {"职业构筑", "资料", "新手", "社区"};
        assertEquals(Arrays.asList("构筑", "资料", "新手", "社区"), TestHost.texts(toolbar));
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(titles[0], title.getText().toString());
        // Checks the toolbar-to-pager direction first. The loop at 302 then checks
        // pager-to-toolbar, going back from 2 to 0 so that every step changes the tab.
        for (int tab : new int[] {1, 2, 3}) {
            main.findViewById(radios[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(titles[tab], title.getText().toString());
        }
        for (int tab : new int[] {2, 1, 0}) {
            pager.setCurrentItem(tab);
            assertEquals(radios[tab], toolbar.getCheckedRadioButtonId());
            assertEquals(titles[tab], title.getText().toString());
        }

        // The first back press shows the exit hint. The 2100 ms wall-clock sleep lets the 2 s
        // window lapse, so the second press counts as a first press again: it shows a second toast
        // and does not finish. The third press falls within the window and finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The menu button toggles the menu, whose entries follow the login state. */
    @Test
    public void slidingMenuFollowsLoginState() throws Exception {
        String avatar = TestHost.api().url() + "/img/cover/menu-avatar.png";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View menuButton = main.findViewById(R.id.menu);
        // The menu is taken as the parent of the status-bar view inside it; isShown is false while
        // it is hidden.
        View menu = (View) main.findViewById(R.id.slide_status_bar).getParent();
        assertFalse(menu.isShown());
        menuButton.performClick();
        assertTrue(menu.isShown());
        assertEquals(Arrays.asList("登录", "注册"), TestHost.texts(menu));
        // While logged out, a tap on the avatar must open no dialog.
        main.findViewById(R.id.avatar).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        menuButton.performClick();
        assertFalse(menu.isShown());

        AccountToken token = new AccountToken();
        token.token = "t1-token";
        token.uid = 10086;
        token.nickname = "流放者";
        token.avatar = avatar;
        AccountManager.getInstance().login(token);
        // Pause then resume stands in for coming back from the login screen, so the menu entries
        // are built again from the new login state.
        controller.pause().resume(); // back from the login screen
        menuButton.performClick();
        assertEquals(Arrays.asList("流放者", "UID：10086", "个人信息", "我的帖子", "检查更新", "退出登录"),
                TestHost.texts(menu));
        // Waits until the image loader's memory cache holds a bitmap for the avatar URI, meaning
        // the avatar has loaded.
        TestHost.runUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(avatar,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // Once logged in, a tap on the avatar opens a dialog with three choices.
        main.findViewById(R.id.avatar).performClick();
        assertEquals(Arrays.asList("拍照", "从相册选择", "取消"),
                TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
