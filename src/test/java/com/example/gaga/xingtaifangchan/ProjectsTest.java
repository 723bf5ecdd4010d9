/*
 * Robolectric tests drive the project list, the project detail screen and the screens it opens,
 * asserting on views, toasts and the intents each screen starts. TestServer.start() runs before
 * every test. The helpers list and details build an activity from an intent and return it only
 * once it shows data, so a test's first assertion sees a loaded screen. A list is chosen by its
 * int "type" extra and a detail by its "category" and "id" String extras. Later replies are
 * awaited through TestServer.waitUntil with a condition on the views or the latest toast.
 */
package com.example.gaga.xingtaifangchan;

import static com.example.gaga.xingtaifangchan.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.activity.AllDynamicActivity;
import com.example.gaga.xingtaifangchan.activity.DetailsPropertiesSaleActivity;
import com.example.gaga.xingtaifangchan.activity.MortgageCalculatorActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleActivity;
import com.example.gaga.xingtaifangchan.activity.PropertiesSaleDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /**
     * Row titles expected for the type 1 list, in screen order; assertEquals on lists checks both
     * order and count, so an extra or reordered row fails.
     */
    private static final List<String> NEW = Arrays.asList("翠湖名苑 南北通透三居", "锦绣华府 品质洋房");
    /**
     * Row titles expected for the type 2 list; endOfDataOnScrollAndOnEmptyNextPage also compares
     * against this to show that asking for more pages added no rows.
     */
    private static final List<String> TRIP = Arrays.asList("太行山居 度假别墅", "海滨假日 海景公寓");

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * The activity runs through its whole lifecycle with setup(), and loaded waits before
     * returning, so callers can read rows at once; type 1 gives the "新售楼盘" title and type 2 gives
     * "旅游地产".
     */
    private static PropertiesSaleActivity list(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertiesSaleActivity.class).putExtra("type", type);
        PropertiesSaleActivity a = Robolectric.buildActivity(PropertiesSaleActivity.class, intent).setup().get();
        loaded(a);
        return a;
    }

    /** Lets the next frames draw and returns the titles of the rows on screen. */
    private static List<String> rows(Activity a) {
        // Advancing the main looper by 100 ms runs the tasks that adapter updates posted, so the
        // RecyclerView has bound its children before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only attached children are counted, which is the rows on screen, not the adapter's item
        // count; searchWithoutMatchLeavesNoRows checks both.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(text(rv.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }

    /**
     * Returns only once tv_name has text, meaning the detail reply has been bound; id is passed as
     * a String, not an int.
     */
    private static PropertiesSaleDetailsActivity details(String category, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertiesSaleDetailsActivity.class)
                .putExtra("category", category).putExtra("id", id);
        PropertiesSaleDetailsActivity a = Robolectric.buildActivity(PropertiesSaleDetailsActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    /**
     * Checks the state label's text, its text colour and the ColorDrawable colour behind rl_state;
     * the cast throws if that background is another kind of drawable, and "#RRGGBB" colours parse
     * with full alpha.
     */
    private static void assertBadge(Activity a, String text, String color, String background) {
        assertEquals(text, text(a, R.id.tv_state));
        assertEquals(Color.parseColor(color), ((TextView) a.findViewById(R.id.tv_state)).getCurrentTextColor());
        assertEquals(Color.parseColor(background), ((ColorDrawable) a.findViewById(R.id.rl_state).getBackground()).getColor());
    }

    @Test
    public void listsEachCategory() throws Exception {
        PropertiesSaleActivity news = list(1);
        assertEquals("新售楼盘", text(news, R.id.tv_title));
        assertEquals(NEW, rows(news));
        PropertiesSaleActivity trips = list(2);
        assertEquals("旅游地产", text(trips, R.id.tv_title));
        assertEquals(TRIP, rows(trips));
        // The first trip row shows its price as a number followed by "元/平".
        assertEquals("12500元/平", text(row(trips.findViewById(R.id.recyclerView), 0), R.id.tv_price));
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        PropertiesSaleActivity a = list(1);
        // After the pull the rows still equal NEW, two rows rather than four, so a refresh
        // replaces the page instead of appending it.
        pull(a.findViewById(R.id.zszx_srl));
        assertEquals(NEW, rows(a));
    }

    @Test
    public void endOfDataOnScrollAndOnEmptyNextPage() throws Exception {
        PropertiesSaleActivity a = list(2);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The trip list has two rows, so reaching its end gives the end-of-data toast.
        scrollToEnd(a, rv);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Without the reset, the waitUntil below would pass at once on the toast from the scroll.
        ShadowToast.reset();
        // Calling the scroll callback directly asks for another page a second time; the new toast
        // shows that an empty next page also ends the list.
        a.onScrollStateChanged();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(TRIP, rows(a));
    }

    @Test
    public void searchAndClearTheWord() throws Exception {
        PropertiesSaleActivity a = list(1);
        View delete = a.findViewById(R.id.zszx_iv_delete);
        // The clear icon stays hidden while the search field is empty.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        search(a, "锦绣");
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(Arrays.asList("锦绣华府 品质洋房"), rows(a));
        // Tapping clear empties the field, hides the icon again and reloads; loaded waits for that
        // reload before the full list is compared.
        delete.performClick();
        loaded(a);
        assertEquals("", text(a, R.id.zszx_et_search));
        assertEquals(View.INVISIBLE, delete.getVisibility());
        assertEquals(NEW, rows(a));
    }

    @Test
    public void searchWithoutMatchLeavesNoRows() throws Exception {
        PropertiesSaleActivity a = list(1);
        assertEquals(2, rows(a).size());
        // The nanoTime suffix gives a word that matches no project title.
        search(a, "无此楼盘" + System.nanoTime());
        assertEquals("没有查询到相关数据", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Both the adapter count and the on-screen rows are checked, so the old rows must be
        // removed from the data, not just hidden.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, rows(a).size());
        // A pull after the failed search still gives no rows, so the refresh reuses the search
        // word.
        pull(a.findViewById(R.id.zszx_srl));
        assertEquals(0, rows(a).size());
    }

    // with the network down the list stops its spinner and says so
    @Test
    public void offlineStopsAndToasts() throws Exception {
        // The toast is reset inside the offline block so the message asserted below can only come
        // from this activity's failed load.
        TestServer.offline(() -> {
            ShadowToast.reset();
            loaded(Robolectric.buildActivity(PropertiesSaleActivity.class, new Intent().putExtra("type", 1)).setup().get());
        });
        assertEquals("出现异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnRowOpensItsDetails() throws Exception {
        PropertiesSaleActivity a = list(2);
        // rows lets the list lay out first, so row(..., 1) finds the second trip row on screen,
        // whose project is category "trip", id "4".
        rows(a);
        Intent next = started(a, row(a.findViewById(R.id.recyclerView), 1));
        assertEquals(PropertiesSaleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trip", next.getStringExtra("category"));
        assertEquals("4", next.getStringExtra("id"));
    }

    @Test
    public void detailsShowTheProject() throws Exception {
        PropertiesSaleDetailsActivity a = details("new", "1");
        assertEquals("翠湖名苑 南北通透三居", text(a, R.id.tv_name));
        // The "在售" badge is green; statusBadgeForForSaleAndOther covers the two other states.
        assertBadge(a, "在售", "#76D3AC", "#D8F2E7");
        ViewGroup tags = a.findViewById(R.id.flowTag);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            shown.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        // Tags are compared in the order they were added to the flow layout.
        assertEquals(Arrays.asList("近地铁", "学区房", "精装修"), shown);
        // expected and ids are parallel arrays: expected[i] is the text of view ids[i], so adding
        // a field means changing both at the same index.
        String[] expected = {"8600 均价/平", "桥东区中兴大街88号", "翠湖置业有限公司", "2019-05-01", "0319-2000001", "70年",
                "桥东区中兴大街88号售楼处", "翠湖名苑位于桥东区中兴大街，周边学校、商超齐全，主力户型89-128㎡。"};
        int[] ids = {R.id.tv_money, R.id.tv_address, R.id.tv_developers, R.id.tv_time, R.id.tv_phone, R.id.tv_year,
                R.id.tv_shoulouaddress, R.id.tv_introduction};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(a, ids[i]));
        }
        // The banner adapter holds two images for this project.
        assertEquals(2, banner(a).getAdapter().getCount());
    }

    @Test
    public void statusBadgeForForSaleAndOther() throws Exception {
        // "待售" is orange on a light orange background; any state other than on sale or for sale
        // shows "售馨" in grey.
        assertBadge(details("new", "2"), "待售", "#FF7D36", "#FEE6D9");
        assertBadge(details("trip", "4"), "售馨", "#A7AAAC", "#EFF0F0");
    }

    @Test
    public void phoneOpensTheDialer() throws Exception {
        PropertiesSaleDetailsActivity a = details("trip", "3");
        a.findViewById(R.id.btn_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the data is a tel: URI
        // built from the project's phone.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0319-2000003", dial.getDataString());
    }

    @Test
    public void enquiryChecksThenPosts() throws Exception {
        PropertiesSaleDetailsActivity a = details("new", "1");
        EditText content = a.findViewById(R.id.ed_text);
        EditText name = a.findViewById(R.id.ed_name);
        EditText phone = a.findViewById(R.id.ed_phone);
        // The checks run in order: content, then name, then phone; each step fills one field and
        // the next message appears.
        assertEquals("请输入想咨询的内容", tap(a, R.id.btn_submission));
        content.setText("二期什么时候开盘？");
        assertEquals("请输入姓名", tap(a, R.id.btn_submission));
        name.setText("张三");
        assertEquals("请输入手机号", tap(a, R.id.btn_submission));
        phone.setText("13800000000");
        // Clicked directly instead of through tap, because the success toast comes only after the
        // request returns.
        a.findViewById(R.id.btn_submission).performClick();
        TestServer.waitUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post clears all three fields.
        assertEquals("", content.getText().toString());
        assertEquals("", name.getText().toString());
        assertEquals("", phone.getText().toString());
    }

    // The detail never arrives: 详情, 打电话 and 提交 do nothing instead of crashing.
    @Test
    public void buttonsBeforeTheDetailDoNothing() throws Exception {
        // Inside offline the detail request fails, so the fields are filled to pass the form
        // checks and the three buttons are tapped before any detail exists.
        TestServer.offline(() -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertiesSaleDetailsActivity.class)
                    .putExtra("category", "new").putExtra("id", "1");
            PropertiesSaleDetailsActivity a = Robolectric.buildActivity(PropertiesSaleDetailsActivity.class, intent).setup().get();
            set(a, R.id.ed_text, "开盘时间？");
            set(a, R.id.ed_name, "张三");
            set(a, R.id.ed_phone, "13800000000");
            for (int id : new int[]{R.id.btn_details, R.id.btn_phone, R.id.btn_submission}) {
                a.findViewById(id).performClick();
            }
            // idle runs any work the clicks posted before the assertions.
            idle();
            // No screen was started and the name field still holds its text, so neither a dialer,
            // a detail page nor a successful post happened.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("张三", text(a, R.id.ed_name));
        });
    }

    @Test
    public void moreInformationShowsTheProjectFacts() throws Exception {
        PropertiesSaleDetailsActivity a = details("trip", "3");
        a.findViewById(R.id.btn_details).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsPropertiesSaleActivity.class.getName(), next.getComponent().getClassName());
        // The facts screen is keyed by the project id under "h_m_id".
        assertEquals("3", next.getStringExtra("h_m_id"));
        DetailsPropertiesSaleActivity info = Robolectric.buildActivity(DetailsPropertiesSaleActivity.class, next).setup().get();
        TestServer.waitUntil(() -> text(info, R.id.tv_name).length() > 0);
        // Parallel arrays as in detailsShowTheProject: expected[i] is the text of ids[i], fourteen
        // fields.
        String[] expected = {"太行山居", "别墅", "70年", "太行文旅发展有限公司", "信都区浆水镇", "在售", "2018-10-01",
                "信都区浆水镇售楼处", "0319-2000003", "60000㎡", "30000㎡", "40", "市政供水", "市政供电"};
        int[] ids = {R.id.tv_name, R.id.tv_property_type, R.id.tv_year, R.id.tv_developers, R.id.tv_address,
                R.id.tv_state, R.id.tv_time, R.id.tv_shoulouaddress, R.id.tv_phone, R.id.tv_area_covered,
                R.id.tv_builtup_area, R.id.tv_number, R.id.tv_water_mode, R.id.tv_power_mode};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(info, ids[i]));
        }
    }

    @Test
    public void allUpdatesAndCalculatorOpen() throws Exception {
        PropertiesSaleDetailsActivity a = details("new", "2");
        a.findViewById(R.id.tv_all_dynamic).performClick();
        Intent dynamic = shadowOf(a).getNextStartedActivity();
        assertEquals(AllDynamicActivity.class.getName(), dynamic.getComponent().getClassName());
        // The updates screen is opened with no extras at all, and its list starts empty.
        assertNull(dynamic.getExtras());
        AllDynamicActivity all = Robolectric.buildActivity(AllDynamicActivity.class, dynamic).setup().get();
        assertEquals(0, ((RecyclerView) all.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        a.findViewById(R.id.tv_calculation).performClick();
        Intent calculator = shadowOf(a).getNextStartedActivity();
        assertEquals(MortgageCalculatorActivity.class.getName(), calculator.getComponent().getClassName());
        // The calculator is only started through its whole lifecycle; the test passes if that
        // throws nothing.
        Robolectric.buildActivity(MortgageCalculatorActivity.class, calculator).setup();
    }
}
