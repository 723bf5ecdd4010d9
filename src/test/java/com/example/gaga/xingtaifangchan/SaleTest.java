package com.example.gaga.xingtaifangchan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.activity.GeRenShouFangActivity;
import com.example.gaga.xingtaifangchan.activity.IssueSellActivity;
import com.example.gaga.xingtaifangchan.activity.IssueSellDetailsActivity;
import com.example.gaga.xingtaifangchan.activity.ZhongJieShouFangActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void personalSalePublishedShowsInListAndDetail() throws Exception {
        String word = word();
        Intent form = issue(GeRenShouFangActivity.class);
        assertEquals(IssueSellActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("个人售房", form.getStringExtra("issueClassfy"));
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class, form).setup().get();
        fillSell(a, word);
        check(a, R.id.cb_cheku, R.id.cb_xiaoyuan);
        for (int img : new int[]{R.id.img_01, R.id.img_02, R.id.img_03}) album(a, img);
        publish(a, "13812345678");

        Intent detail = openRow(GeRenShouFangActivity.class, R.id.rv_gerenshoufang, word);
        assertEquals(IssueSellDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(IssueSellDetailsActivity.class, detail).setup().get();
        TestServer.waitUntil(() -> text(d, R.id.tv_name).equals(word));
        assertEquals(word + "两室一厅90㎡", text(d, R.id.tv_context));
        assertEquals("3层", text(d, R.id.tv_floor));
        assertEquals("两室一厅", text(d, R.id.tv_apartment));
        assertEquals("精装", text(d, R.id.tv_renovation));
        assertEquals("2016年", text(d, R.id.tv_premises));
        assertEquals("90(㎡)", text(d, R.id.tv_area));
        assertEquals("120", text(d, R.id.tv_price));
        assertDetail(d, 3, "13812345678");
        assertTrue(on(d, R.id.img_cheku) && on(d, R.id.img_xiaoyuan));
        assertTrue(!on(d, R.id.img_xiaofang) && !on(d, R.id.img_shuangqi) && !on(d, R.id.img_dixiashi));
    }

    @Test
    public void agencySaleFromItsListWithCameraPhotosShowsInItsList() throws Exception {
        String word = word();
        Intent form = issue(ZhongJieShouFangActivity.class);
        assertEquals("中介售房", form.getStringExtra("issueClassfy"));
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class, form).setup().get();
        fillSell(a, word);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int img : new int[]{R.id.img_01, R.id.img_02, R.id.img_03}) camera(a, img);
        publish(a, "13912345678");
        Intent detail = openRow(ZhongJieShouFangActivity.class, R.id.rv_zhongjieshoufang, word);
        assertEquals(IssueSellDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("f_r_id").length() > 0);
    }

    @Test
    public void sellChecksInOrder() throws Exception {
        IssueSellActivity a = Robolectric.buildActivity(IssueSellActivity.class,
                new Intent().putExtra("issueClassfy", "个人售房")).setup().get();
        assertEquals("请完善房源信息", tap(a, R.id.bt_issue));
        fillSell(a, word());
        set(a, R.id.et_phone, "1381234567");
        assertEquals("请输入正确的手机号", tap(a, R.id.tv_verifyCode));
        assertEquals("请输入正确的验证码", tap(a, R.id.bt_issue));
        String code = code(a, "13812345678");
        set(a, R.id.et_verifyCode, "000000");
        assertEquals("请输入正确的验证码", tap(a, R.id.bt_issue));
        set(a, R.id.et_verifyCode, code);
        set(a, R.id.et_phone, "13800000000");
        assertEquals("请重新获取验证码", tap(a, R.id.bt_issue));
        set(a, R.id.et_phone, "13812345678");
        album(a, R.id.img_01);
        album(a, R.id.img_02);
        assertEquals("房屋照片不能少于三张", tap(a, R.id.bt_issue));
        a.findViewById(R.id.img_03).performClick();
        popup().getContentView().findViewById(R.id.btn_photograph).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("需要开启权限才能使用此功能", message.getText().toString());
    }

    static String word() {
        return "词" + (100000 + new Random().nextInt(900000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void check(Activity a, int... ids) {
        for (int id : ids) ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    static String tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void pick(Activity a, int id, int index) {
        a.findViewById(id).performClick();
        View content = popup().getContentView();
        ((ViewGroup) ((ViewGroup) content.findViewById(R.id.pickerSlv)).getChildAt(0)).getChildAt(index).performClick();
        content.findViewById(R.id.tv_ok).performClick();
    }

    private static void fillSell(Activity a, String word) {
        set(a, R.id.et_name, word);
        pick(a, R.id.rl_louceng, 2);
        pick(a, R.id.rl_huxing, 1);
        pick(a, R.id.rl_zhuangxiu, 2);
        pick(a, R.id.rl_fangben, 2);
        set(a, R.id.et_mianji, "90");
        set(a, R.id.et_price, "120");
    }

    static void album(Activity a, int img) {
        a.findViewById(img).performClick();
        popup().getContentView().findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + img);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void camera(Activity a, int img) {
        a.findViewById(img).performClick();
        popup().getContentView().findViewById(R.id.btn_photograph).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, data);
    }

    /** Taps 获取验证码; returns the code the "SMS" carried. */
    static String code(Activity a, String phone) throws Exception {
        set(a, R.id.et_phone, phone);
        a.findViewById(R.id.tv_verifyCode).performClick();
        TestServer.waitUntil(() -> ReflectionHelpers.getField(a, "verifyCode") != null);
        return ReflectionHelpers.getField(a, "verifyCode");
    }

    static void publish(Activity a, String phone) throws Exception {
        set(a, R.id.et_verifyCode, code(a, phone));
        ShadowToast.reset();
        a.findViewById(R.id.bt_issue).performClick();
        TestServer.waitUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    static Intent issue(Class<? extends Activity> list) {
        Activity l = Robolectric.buildActivity(list).setup().get();
        drain(l);
        l.findViewById(R.id.tv_issue).performClick();
        return shadowOf(l).getNextStartedActivity();
    }

    /** Searches a list screen for word, taps the one row found; returns the started intent. */
    static Intent openRow(Class<? extends Activity> list, int rvId, String word) throws Exception {
        Activity l = Robolectric.buildActivity(list).setup().get();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) ((View) l.findViewById(rvId)).getParent();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        set(l, R.id.et_search, word);
        l.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = l.findViewById(rvId);
        TestServer.waitUntil(() -> !srl.isRefreshing());
        assertEquals(1, rv.getAdapter().getItemCount());
        return tapRow(l, rv, 0, word);
    }

    static Intent tapRow(Activity l, RecyclerView rv, int position, String word) throws Exception {
        View decor = l.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        drain(l);
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains(word));
        assertNotEquals("", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        row.performClick();
        TestServer.waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null);
        return shadowOf(l).getNextStartedActivity();
    }

    /** Started activities are recorded app-wide: drops those of earlier steps. */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    static void assertDetail(Activity d, int photos, String phone) {
        ViewPager pager = (ViewPager) ((Banner) d.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(photos, pager.getAdapter().getCount());
        TextView tv = d.findViewById(R.id.tv_phone);
        assertEquals(phone, tv.getText().toString());
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, phone.length(), ClickableSpan.class);
        drain(d);
        spans[0].onClick(tv);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    static boolean on(Activity d, int id) {
        return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.checked_on;
    }
}
