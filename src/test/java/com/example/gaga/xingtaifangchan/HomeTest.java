/*
 * Exercises MainActivity and its home page fragment against TestServer. setUp builds the activity
 * through a kept ActivityController and waits until the news ticker and the project list both have
 * content. It then lays the screen out at a fixed size, so rows and the scroll-driven title bar
 * have real sizes. Tests tap tiles, banner, ticker and rows and read the intents MainActivity
 * starts from its shadow. Others recreate or destroy through the controller, fire the scroll
 * listeners by hand, or start the activity offline or with a push extra.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.gaga.xingtaifangchan.activity.GeRenChuZuActivity;
import com.example.gaga.xingtaifangchan.activity.GeRenShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.MenShiActivity;
import com.example.gaga.xingtaifangchan.activity.MortgageCalculatorActivity;
import com.example.gaga.xingtaifangchan.activity.NewsDetailActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.PushMessageActivity;
import com.example.gaga.xingtaifangchan.activity.RiZuFangActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.activity.TicklingActivity;
import com.example.gaga.xingtaifangchan.activity.WebViewActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieChuZuActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.ZhuangShiZhuangXiuActivity;
import com.example.gaga.xingtaifangchan.fragment.HomePageFragment;
import com.example.gaga.xingtaifangchan.utils.Commend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Prefix of every news-detail URL; a news id is appended, so expected extras are written as
     * NEWS + id.
     */
    private static final String NEWS = "http://203.0.113.1/xthouse/index.php/index/newsDetail?id=";

    /**
     * Kept so tests can later recreate, pause, stop or destroy this same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final RecyclerView projects = main.findViewById(R.id.recyclerView);
        final ViewFlipper flipper = main.findViewById(R.id.view_flipper);
        // The ticker and the project list fill from separate loads. Waiting on both keeps tests
        // from reading a half-loaded page.
        TestServer.waitUntil(() -> flipper.getChildCount() > 0 && projects.getAdapter().getItemCount() > 0);
        // The fixed 320 by 250 layout gives the banner and the bar real heights, which the scroll
        // test measures.
        layout(main, 320, 250);
    }

    /**
     * Taps a view by id, runs pending work with idle() and returns the intent MainActivity
     * started, or null if none.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A news intent must carry the full URL, the title and the image name as string extras.
     */
    private static void assertNews(Intent intent, int i, String title) {
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEWS + i, intent.getStringExtra("newsDetail"));
        assertEquals(title, intent.getStringExtra("newsTitle"));
        assertEquals("news.png", intent.getStringExtra("newsImg"));
    }

    // banner images, ticker news and the new-house projects of page 1
    @Test
    public void homeShowsBannerNewsAndProjects() {
        // Banner and ticker show the same three news items: ticker item 0 and banner image 0 both
        // stand for news 1.
        assertEquals(3, banner(main).getAdapter().getCount());
        ViewFlipper flipper = main.findViewById(R.id.view_flipper);
        assertEquals(3, flipper.getChildCount());
        assertEquals("我市出台住房公积金贷款新政", text(flipper.getChildAt(0), R.id.tv1));
        assertEquals("春季房交会本周末举行", text(flipper.getChildAt(2), R.id.tv1));
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("翠湖名苑 南北通透三居", text(row(rv, 0), R.id.tv_title));
        assertEquals("锦绣华府 品质洋房", text(row(rv, 1), R.id.tv_title));
    }

    // a ticker news and a banner image open NewsDetailActivity with that news
    @Test
    public void tickerAndBannerOpenNews() {
        ViewFlipper flipper = main.findViewById(R.id.view_flipper);
        flipper.getChildAt(1).performClick();
        // Ticker position 1 opens news id 2, so the id is the position plus one here.
        assertNews(shadowOf(main).getNextStartedActivity(), 2, "翠湖名苑二期即将开盘");
        banner(main).getChildAt(0).performClick();
        assertNews(shadowOf(main).getNextStartedActivity(), 1, "我市出台住房公积金贷款新政");
    }

    // with the network down the home page says so
    @Test
    public void homeOfflineToasts() throws Exception {
        TestServer.offline(() -> {
            ShadowToast.reset();
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.waitUntil(() -> "出现异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    // a project row opens its detail with category "new" and its id
    @Test
    public void projectOpensDetail() throws Exception {
        Intent intent = started(main, row(main.findViewById(R.id.recyclerView), 1));
        assertEquals(PropertiesSaleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("new", intent.getStringExtra("category"));
        // The id travels as a string extra: row 1 gives "2".
        assertEquals("2", intent.getStringExtra("id"));
    }

    // each shortcut tile starts its screen; the search box sets the home search flag
    @Test
    public void tilesStartTheirScreens() {
        // ids and screens are parallel arrays: tapping ids[i] must start screens[i], so both
        // arrays must change together.
        int[] ids = {R.id.ll_gerenshou, R.id.ll_zhongjieshou, R.id.ll_zhongjiechuzu, R.id.ll_rizu, R.id.ll_gerenzu,
                R.id.ll_zhuanrang, R.id.ll_overseas, R.id.ll_counter, R.id.ll_tickling, R.id.ll_yin_si, R.id.iv_message};
        Class<?>[] screens = {GeRenShouFangActivity.class, ZhongJieShouFangActivity.class, ZhongJieChuZuActivity.class,
                RiZuFangActivity.class, GeRenChuZuActivity.class, MenShiActivity.class, ZhuangShiZhuangXiuActivity.class,
                MortgageCalculatorActivity.class, TicklingActivity.class, WebViewActivity.class, PushMessageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(ids[i]).getComponent().getClassName());
        }
        // Both new-house tiles open PropertiesSaleActivity and differ only in the int extra "type"
        // (1 and 2). The default of 0 would show the extra was missing.
        Intent intent = click(R.id.ll_newSell);
        assertEquals(PropertiesSaleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        intent = click(R.id.ll_travel);
        assertEquals(PropertiesSaleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        // The flag is set to 1 first, so reading 0 afterwards proves the search tile reset it.
        Commend.setSearchFlag(1);
        assertEquals(SearchActivity.class.getName(), click(R.id.ll_search).getComponent().getClassName());
        assertEquals(0, Commend.getSearchFlag());
    }

    // the hotline dialog: cancel closes it, call opens the dialer with the number
    @Test
    public void hotlineDialog() {
        click(R.id.ll_Airlines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认拨打：4000000000", text(dialog, R.id.tv_dialog_message));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog and starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(R.id.ll_Airlines);
        dialog = ShadowDialog.getLatestDialog();
        // Back does not close this dialog; it stays open until one of its buttons is tapped.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ensure).performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    // scrolled past the banner the bar is opaque and the search box wide; back at the top both return
    @Test
    public void titleBarFollowsScroll() {
        ScrollView sv = main.findViewById(R.id.sv);
        View bar = main.findViewById(R.id.rl_bar);
        TextView search = main.findViewById(R.id.tv_search);
        View line = main.findViewById(R.id.lineView);
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        // Scrolls half of the fade distance (banner height minus bar height). The bar is then only
        // partly opaque: any alpha strictly between 100 and 150, around half of 255, passes.
        sv.scrollTo(0, (main.findViewById(R.id.banner).getHeight() - bar.getHeight()) / 2);
        // The scroll listeners are fired by calling dispatchOnScrollChanged on the tree observer
        // by reflection; without it the bar would not be updated after scrollTo.
        ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
        int alpha = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue(alpha > 100 && alpha < 150);
        assertEquals("搜索", search.getText().toString());
        assertEquals(View.GONE, line.getVisibility());
        // At a full banner height the bar reaches alpha 255, the hint switches to the search
        // prompt and the divider line shows.
        sv.scrollTo(0, main.findViewById(R.id.banner).getHeight());
        ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(255, ((ColorDrawable) bar.getBackground()).getAlpha());
        assertEquals("请输入搜索内容", search.getText().toString());
        assertEquals(View.VISIBLE, line.getVisibility());
        sv.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(sv.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());
        assertEquals("搜索", search.getText().toString());
        assertEquals(View.GONE, line.getVisibility());
    }

    // after recreation the home page is found again by its tag, not added twice
    @Test
    public void recreationKeepsOneHomePage() throws Exception {
        controller.recreate();
        final MainActivity again = controller.get();
        int homes = 0;
        // Counting every HomePageFragment catches a duplicate that findFragmentByTag alone would
        // miss, since it returns only one.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            homes += f instanceof HomePageFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("homepage") instanceof HomePageFragment);
        final ViewFlipper flipper = again.findViewById(R.id.view_flipper);
        // The recreated page loads its ticker again, back to three items.
        TestServer.waitUntil(() -> flipper.getChildCount() == 3);
    }

    // the first back press only warns
    @Test
    public void firstBackToasts() {
        // Only one press is made, so the path taken by a second press is not exercised here.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    // started with a newsDetail extra (a push) MainActivity opens that news page
    @Test
    public void pushExtraOpensNews() {
        // The extra carries the URL for news 3, and the activity must forward it unchanged to
        // NewsDetailActivity.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newsDetail", NEWS + 3);
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        Intent intent = shadowOf(pushed).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEWS + 3, intent.getStringExtra("newsDetail"));
    }

    // the ad slot is filled with the page and emptied when the page is destroyed
    @Test
    public void adSlotLivesWithThePage() {
        FrameLayout slot = main.findViewById(R.id.express_container);
        assertEquals(1, slot.getChildCount());
        // Pause and stop run before destroy to follow the real lifecycle order; only destroy is
        // expected to empty the ad slot.
        controller.pause().stop().destroy();
        assertEquals(0, slot.getChildCount());
    }
}
