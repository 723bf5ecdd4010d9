/*
 * Helpers that drive the app's screens under Robolectric the way a user would: reading and typing
 * text, tapping views, choosing picker items, supplying photos, getting an SMS code, and
 * searching, refreshing and scrolling lists. Taps report what they caused through two app-wide
 * records, the latest toast and the queue of started activities, so each helper clears the one it
 * reads (ShadowToast.reset or drain) before tapping. Work that ends on the main looper is flushed
 * with idle(), and work that waits on a network answer is polled with TestServer.waitUntil.
 * RecyclerView rows have view holders only after a measure and layout pass, so layout() must run
 * before row(), tapRow() or any findViewByPosition.
 */
package com.example.gaga.xingtaifangchan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

/** What a person does on the app's screens, shared by the test classes. */
final class Screens {

    private Screens() {
    }

    static String word() {
        // nextInt(900000) gives 0..899999, so the suffix is always six digits, e.g. 100000 + 23456
        // = 123456 → "词123456"; two calls can still collide.
        return "词" + (100000 + new Random().nextInt(900000));
    }

    static String phone() {
        // The suffix is always eight digits (10000000..99999999), so the result is an 11-digit
        // number such as "13812345678".
        return "138" + (10000000 + new Random().nextInt(90000000));
    }

    static void idle() {
        // Runs what is queued on the main looper, so handlers posted by a click (popups, toasts)
        // have run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // Casting to TextView also covers EditText and Button; an id that is absent or not a
        // TextView throws instead of returning text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view reaches views anywhere in the window, not only in the
        // content layout.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static void set(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    static void set(Activity a, int id, String s) {
        set(a.getWindow().getDecorView(), id, s);
    }

    static void check(Activity a, int... ids) {
        // setChecked(true) leaves an already checked button as it is, so its change listener fires
        // only for buttons that were unchecked.
        for (int id : ids) ((CompoundButton) a.findViewById(id)).setChecked(true);
    }

    /** Taps the view; returns the toast it shows. */
    static String tap(Activity a, int id) {
        // Without the reset, a tap that shows no toast would return the toast of an earlier step
        // instead of null.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Toasts posted by the click appear only once the looper has run.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view; returns the toast that the server's answer brings. */
    static String answer(Activity a, int id) throws Exception {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The toast comes after the server replies, so a single idle() would not be enough and the
        // helper polls instead.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view; returns what it starts (what earlier steps started is dropped). */
    static Intent started(Activity a, View tapped) throws Exception {
        // Drained first so that the intent returned belongs to this tap, not to an earlier one.
        drain(a);
        tapped.performClick();
        // peek leaves the intent queued; the get on the next line then removes it.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the view and starts the activity it asks for. */
    static <T extends Activity> T open(Activity a, int id, Class<T> next) throws Exception {
        Intent intent = started(a, a.findViewById(id));
        // Checks the target class before building it, so opening the wrong screen fails here
        // instead of in a later lookup.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, with the tapped intent
        // and its extras as its intent.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Started activities are recorded app-wide: drops those of earlier steps. */
    static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    static PopupWindow popup() {
        // This is the latest popup of the whole application, so the helpers call it right after
        // the tap that shows the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the picker of the row, taps the item, then 确定. */
    static void pick(View root, int id, int index) {
        // The tap on the row opens the picker popup; idle() lets it show before its content is
        // read.
        root.findViewById(id).performClick();
        idle();
        // The picker's items are the children of the first child of pickerSlv; index counts among
        // them, so index 1 is the second item, and an index past the end gives null and fails on
        // the click.
        View content = popup().getContentView();
        ((ViewGroup) ((ViewGroup) content.findViewById(R.id.pickerSlv)).getChildAt(0)).getChildAt(index).performClick();
        // The choice takes effect only on tv_ok; tapping an item alone does not confirm it.
        content.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    static void pick(Activity a, int id, int index) {
        pick(a.getWindow().getDecorView(), id, index);
    }

    static void layout(Activity a) {
        // Lays the window out at 1080×1920.
        layout(a, 1080, 1920);
    }

    static void layout(Activity a, int width, int height) {
        View decor = a.getWindow().getDecorView();
        // EXACTLY specs force the decor to the given size, so the views are measured and placed as
        // on a screen of that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // After layout the RecyclerView has bound its visible rows, which row() and
        // findViewByPosition need.
        decor.layout(0, 0, width, height);
    }

    /** Fills img_01..03 from the album or the camera. */
    static void photos(Activity a, boolean album) {
        for (int img : new int[]{R.id.img_01, R.id.img_02, R.id.img_03}) {
            // Each of the three slots goes through the same popup, so the album and camera paths
            // are each run three times.
            if (album) album(a, img); else camera(a, img);
        }
    }

    static void album(Activity a, int img) {
        // The slot tap opens a popup with the album and camera buttons; btn_album is the choice
        // taken here.
        a.findViewById(img).performClick();
        popup().getContentView().findViewById(R.id.btn_album).performClick();
        // The album button must have started an activity for result; the next line checks it is a
        // pick.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The URI ends with the slot's resource id, so each slot gets its own URI and its own
        // image.
        Uri uri = Uri.parse("content://media/external/images/media/" + img);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 ARGB bitmap encoded as PNG, so the app reads real image bytes from the URI.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier makes a new stream on each open, so the app can read the URI more than
        // once.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data to the activity's result handling, as if the
        // user had picked that image.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static void camera(Activity a, int img) {
        a.findViewById(img).performClick();
        popup().getContentView().findViewById(R.id.btn_photograph).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A camera intent started without an output URI returns its picture as a bitmap in the
        // "data" extra, which is how this result is built.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, data);
    }

    /** Types phone, taps 获取验证码 and types the code the SMS carried (the server stand-in keeps it); returns that code. */
    static String code(Activity a, int phoneId, String phone) throws Exception {
        set(a, phoneId, phone);
        // The code held for this phone before the request; comparing it with the code read
        // afterwards proves that a new code was sent.
        String before = TestServer.start().sms(phone);
        a.findViewById(R.id.tv_verifyCode).performClick();
        // The button stops reading "获取验证码" once the request has been handled, which is what the
        // helper waits for.
        TestServer.waitUntil(() -> !text(a, R.id.tv_verifyCode).equals("获取验证码"));
        String code = TestServer.start().sms(phone);
        // Equal codes would mean no new SMS was recorded and the code typed next would be stale.
        assertNotEquals(before, code);
        set(a, R.id.et_verifyCode, code);
        return code;
    }

    static void publish(Activity a, String phone) throws Exception {
        code(a, R.id.et_phone, phone);
        // Reset so that the toast checked below is the one this publish shows.
        ShadowToast.reset();
        a.findViewById(R.id.bt_issue).performClick();
        // The form finishes itself after a successful publish, so isFinishing marks the end of the
        // server round trip.
        TestServer.waitUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    static Intent issue(Class<? extends Activity> list) {
        // Each call builds its own instance of the list screen, and drain clears intents that
        // earlier steps left in the app-wide record.
        Activity l = Robolectric.buildActivity(list).setup().get();
        drain(l);
        l.findViewById(R.id.tv_issue).performClick();
        // Returns null if the tap started nothing.
        return shadowOf(l).getNextStartedActivity();
    }

    /** Searches a list screen for word, taps the one row found; returns the started intent. */
    static Intent openRow(Class<? extends Activity> list, int rvId, String word) throws Exception {
        Activity l = Robolectric.buildActivity(list).setup().get();
        // The list's SwipeRefreshLayout is the RecyclerView's direct parent; waiting for the first
        // load to end keeps it from replacing the search result later.
        SwipeRefreshLayout srl = (SwipeRefreshLayout) ((View) l.findViewById(rvId)).getParent();
        TestServer.waitUntil(() -> !srl.isRefreshing());
        set(l, R.id.et_search, word);
        l.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = l.findViewById(rvId);
        // The search reuses the same spinner, so its end marks the searched list.
        TestServer.waitUntil(() -> !srl.isRefreshing());
        // Exactly one row: the word is unique to one listing, so a second match would mean the
        // search ignores it.
        assertEquals(1, rv.getAdapter().getItemCount());
        return tapRow(l, rv, 0, word);
    }

    static Intent tapRow(Activity l, RecyclerView rv, int position, String word) throws Exception {
        // Laid out first so the row at position has a view holder.
        layout(l);
        View row = row(rv, position);
        assertTrue(text(row, R.id.tv_title).contains(word));
        // A row whose date is empty means the item's date field was not bound.
        assertNotEquals("", text(row, R.id.tv_date));
        return started(l, row);
    }

    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull does: the spinner turns, the listener is told; waits for the reload. */
    static void pull(SwipeRefreshLayout srl) throws Exception {
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // listener is read from the private mListener field and called as a swipe would call it.
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        // The listener's reload turns the spinner off when it ends, which is what is waited for.
        TestServer.waitUntil(() -> !srl.isRefreshing());
    }

    /** Waits for the list of 装修 or 楼盘 (their screens share the ids) and lays it out. */
    static void loaded(Activity a) throws Exception {
        SwipeRefreshLayout srl = a.findViewById(R.id.zszx_srl);
        // The first load starts when the screen is created; layout follows so rows can be read.
        TestServer.waitUntil(() -> !srl.isRefreshing());
        layout(a);
    }

    static void search(Activity a, String word) throws Exception {
        set(a, R.id.zszx_et_search, word);
        // A search reloads through the same spinner, so loaded() waits for its result.
        a.findViewById(R.id.zszx_tv_search).performClick();
        loaded(a);
    }

    static void scroll(RecyclerView rv, int... states) {
        // setScrollState is not public, so it is called reflectively; each state is sent in turn
        // to the scroll listeners, in the order given.
        for (int state : states) ReflectionHelpers.callInstanceMethod(rv, "setScrollState", ClassParameter.from(int.class, state));
    }

    /** Shows the last row and ends a drag there. */
    static void scrollToEnd(Activity a, RecyclerView rv) {
        // Scrolls to the last row and lays out so the last row is shown before the drag ends.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(a);
        // A drag followed by idle is the state change that a scroll-end listener sees when a user
        // stops at the end of the list.
        scroll(rv, RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE);
    }

    static ViewPager banner(Activity a) {
        // The banner view holds its ViewPager as its first child.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
    }

    /** Taps the phone link; returns what it starts. */
    static Intent dial(Activity a, TextView tv) {
        // Drained first so the intent returned is the one the link starts; the first ClickableSpan
        // is clicked, and a text without spans throws.
        drain(a);
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertDial(Activity a, TextView tv, String phone) {
        // The shown number must equal the phone, and the link must dial it.
        assertEquals(phone, tv.getText().toString());
        Intent dial = dial(a, tv);
        // ACTION_DIAL opens the dialer with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    static void assertDetail(Activity d, int photos, String phone) {
        // One banner page per photo, e.g. 3 uploaded photos give 3 pages.
        assertEquals(photos, banner(d).getAdapter().getCount());
        assertDial(d, d.findViewById(R.id.tv_phone), phone);
    }

    static boolean on(Activity d, int id) {
        // A view counts as selected when its background was created from checked_on.
        return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.checked_on;
    }

    /** The links on a phone text: a mobile number carries one, not a second over its first seven digits. */
    static int links(View tv) {
        // Counts every ClickableSpan over the whole text, so a number that is also auto-linked
        // over part of it would give 2.
        return ((Spanned) ((TextView) tv).getText()).getSpans(0, ((TextView) tv).length(), ClickableSpan.class).length;
    }
}
