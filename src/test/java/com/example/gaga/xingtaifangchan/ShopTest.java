package com.example.gaga.xingtaifangchan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.activity.IssueMenShiActivity;
import com.example.gaga.xingtaifangchan.activity.IssueMenShiDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.MenShiActivity;
import com.example.gaga.xingtaifangchan.activity.SearchActivity;
import com.example.gaga.xingtaifangchan.utils.Commend;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private MenShiActivity menShi;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        menShi = Robolectric.buildActivity(MenShiActivity.class).setup().get();
        idle();
    }

    // 租/转 tab: 发布 with 面议 and album photos; the refreshed list shows the shop, its row opens the details.
    @Test
    public void rentTabPublishesNegotiableShopThatListsAndOpensDetails() throws Exception {
        IssueMenShiActivity issue = openIssue(0);
        assertEquals("发布旺铺租转房源", text(issue, R.id.tv_bar_title));
        assertEquals("价格(元/月)", text(issue, R.id.tv_price_title));
        String address = "租铺" + word();
        String phone = complete(issue, address, 0, null, true);
        IssueMenShiDetailsActivity details = openDetails(R.id.srl_menshizu, R.id.rv_menshizu, address);
        assertTrue(text(details, R.id.tv_context).contains(address));
        assertEquals(address, text(details, R.id.tv_address));
        assertEquals("80(㎡)", text(details, R.id.tv_area));
        assertEquals("面议", text(details, R.id.tv_price));
        TextView tel = details.findViewById(R.id.tv_phone);
        assertEquals(phone, tel.getText().toString());
        ((Spanned) tel.getText()).getSpans(0, tel.length(), ClickableSpan.class)[0].onClick(tel);
        assertEquals("tel:" + phone, shadowOf(details).getNextStartedActivity().getDataString());
    }

    // 出售 tab: title/label follow the tab, a typed (自定义) price and camera photos; the shop lists only under 出售.
    @Test
    public void saleTabPublishesTypedPriceShopInItsOwnList() throws Exception {
        IssueMenShiActivity issue = openIssue(1);
        assertEquals("发布旺铺出售房源", text(issue, R.id.tv_bar_title));
        assertEquals("价格(万元)", text(issue, R.id.tv_price_title));
        String address = "售铺" + word();
        complete(issue, address, 1, "150", false);
        assertEquals("150", text(openDetails(R.id.srl_menshishou, R.id.rv_menshishou, address), R.id.tv_price));
        assertNull(findRow(refresh(R.id.srl_menshizu, R.id.rv_menshizu), address));
    }

    // 11 shops: stopping at the end of the 租/转 list loads page 2, which holds the first of them.
    @Test
    public void rentTabLoadsNextPageAtTheEnd() throws Exception {
        String word = "页铺" + word();
        for (int i = 0; i < 11; i++) {
            complete(openIssue(0), word + "号" + i + "户", 0, null, false);
        }
        RecyclerView rv = refresh(R.id.srl_menshizu, R.id.rv_menshizu);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(9);
        layout();
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
        TestServer.waitUntil(() -> rv.getAdapter().getItemCount() > 10);
        rv.scrollToPosition(10);
        layout();
        View row = rv.getLayoutManager().findViewByPosition(10);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains(word + "号0户"));
    }

    // The search icon opens SearchActivity as a category search (flag 1) of the selected tab.
    @Test
    public void searchIconOpensCategorySearch() {
        Commend.setSearchFlag(0);
        ((TabLayout) menShi.findViewById(R.id.tbl_menshi)).getTabAt(1).select();
        idle();
        menShi.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(menShi).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Commend.getSearchFlag());
        assertEquals("门市旺铺场地出售", Commend.getClassify());
    }

    // The form's checks in the code's order, then a price the server refuses (toast, the form stays).
    @Test
    public void publishChecksInOrder() throws Exception {
        IssueMenShiActivity issue = openIssue(0);
        issue.findViewById(R.id.bt_issue).performClick();
        assertEquals("请完善房源信息", ShadowToast.getTextOfLatestToast());
        fill(issue, "查铺" + word(), 0, null);
        issue.findViewById(R.id.bt_issue).performClick();
        assertEquals("房屋照片不能少于三张", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            photo(issue, i, false);
        }
        issue.findViewById(R.id.bt_issue).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        set(issue, R.id.et_phone, "1380000123");
        issue.findViewById(R.id.tv_verifyCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String phone = code(issue);
        set(issue, R.id.et_phone, "13900001111");
        issue.findViewById(R.id.bt_issue).performClick();
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());
        set(issue, R.id.et_phone, phone);
        pickPrice(issue, 1);
        set(issue, R.id.et_price, "1.5");
        issue.findViewById(R.id.bt_issue).performClick();
        TestServer.waitUntil(() -> "价格请填写整数或面议".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(issue.isFinishing());
    }

    private IssueMenShiActivity openIssue(int tab) {
        ((TabLayout) menShi.findViewById(R.id.tbl_menshi)).getTabAt(tab).select();
        idle();
        menShi.findViewById(R.id.tv_issue).performClick();
        Intent intent = shadowOf(menShi).getNextStartedActivity();
        assertEquals(IssueMenShiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IssueMenShiActivity.class, intent).setup().get();
    }

    private String complete(IssueMenShiActivity a, String address, int price, String typed, boolean album) throws Exception {
        fill(a, address, price, typed);
        for (int i = 0; i < 3; i++) {
            photo(a, i, album);
        }
        String phone = code(a);
        a.findViewById(R.id.bt_issue).performClick();
        TestServer.waitUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        return phone;
    }

    private void fill(IssueMenShiActivity a, String address, int priceChoice, String typed) {
        set(a, R.id.et_address, address);
        set(a, R.id.et_mianji, "80");
        pickPrice(a, priceChoice);
        if (typed != null) {
            set(a, R.id.et_price, typed);
        }
        assertEquals(typed == null ? "面议" : typed, text(a, R.id.et_price));
    }

    private void pickPrice(IssueMenShiActivity a, int index) {
        a.findViewById(R.id.et_price).performClick();
        idle();
        View popup = latestPopup().getContentView();
        LoopView picker = popup.findViewById(R.id.pickerSlv);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(index).performClick();
        popup.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    // 相册 (content Uri of a PNG) or 相机 ("data" Bitmap), through the photo popup and onActivityResult.
    private void photo(IssueMenShiActivity a, int i, boolean album) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(new int[]{R.id.img_01, R.id.img_02, R.id.img_03}[i]).performClick();
        idle();
        latestPopup().getContentView().findViewById(album ? R.id.btn_album : R.id.btn_photograph).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Intent data = new Intent().putExtra("data", bitmap);
        if (album) {
            Uri uri = Uri.parse("content://media/external/images/media/" + word());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            data = new Intent().setData(uri);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
    }

    private String code(IssueMenShiActivity a) throws Exception {
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        set(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_verifyCode).performClick();
        TestServer.waitUntil(() -> ReflectionHelpers.getField(a, "verifyCode") != null);
        set(a, R.id.et_verifyCode, ReflectionHelpers.getField(a, "verifyCode"));
        return phone;
    }

    private IssueMenShiDetailsActivity openDetails(int srlId, int rvId, String address) throws Exception {
        View row = findRow(refresh(srlId, rvId), address);
        while (shadowOf(menShi).getNextStartedActivity() != null) {
            // 丢掉选图时记下的 intent
        }
        row.performClick();
        TestServer.waitUntil(() -> shadowOf(menShi).peekNextStartedActivity() != null);
        Intent intent = shadowOf(menShi).getNextStartedActivity();
        assertEquals(IssueMenShiDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("f_r_id"));
        IssueMenShiDetailsActivity details = Robolectric.buildActivity(IssueMenShiDetailsActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> text(details, R.id.tv_context).length() > 0);
        return details;
    }

    private RecyclerView refresh(int srlId, int rvId) throws Exception {
        SwipeRefreshLayout srl = menShi.findViewById(srlId);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout();
        return menShi.findViewById(rvId);
    }

    private void layout() {
        View decor = menShi.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static View findRow(RecyclerView rv, String address) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains(address)) {
                return row;
            }
        }
        return null;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String word() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
