/*
 * Collects a daily-rental listing (name, address, price, amenity check boxes, intro, phone, three
 * photos) and posts it as a multipart form once an SMS verification code has been requested. The
 * price field opens a bottom wheel popup with fixed values plus a custom choice that switches the
 * field to keyboard entry. Each photo slot opens a camera/album popup, and onActivityResult stores
 * a compressed file in the slot named by index_img. Tapping the code button sends the phone number
 * on a background thread and keeps the parsed reply in verifyCodeBean; on code 200 it starts a
 * 60-second countdown that locks the button. The publish button reads every field, checks them in
 * a fixed order and calls postIssue only if all checks pass; postIssue closes the screen when the
 * server answers 200.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.IssueSucceedBean;
import com.example.gaga.xingtaifangchan.bean.VerifyCodeBean;
import com.example.gaga.xingtaifangchan.utils.BitmapCompress;
import com.example.gaga.xingtaifangchan.utils.ScreenUtils;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the back arrow, publish button, code button, three photo
 * slots and both buttons inside the photo-source popup, dispatching on view id.
 */
public class IssueRizuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreate, unlike the other views, which initView looks up with
     * findViewById.
     */
    @BindView(R.id.et_intro)
    EditText et_intro;

    private ImageView iv_back;
    private Button bt_issue;//发布
    private RelativeLayout rl_price;
    private TextView tv_verifyCode;
    /**
     * When checked, their label texts are joined with commas into str_label at publish time.
     */
    private CheckBox cb_kongtiao,cb_wifi,cb_dianshi,cb_diannao,cb_reshui;

    private EditText et_name;//房源名字
    private EditText et_address;//房源地址
    private EditText et_price;//价格
    private EditText et_mianji;//面积
    private EditText et_phone;//电话
    private EditText et_verifyCode;//验证码

    /**
     * Holds the last parsed publish reply; only its code and message are read.
     */
    private IssueSucceedBean issueSucceedBean;

    private LoopView pickerscrlllview;//滚轮View
    private TextView tv_cancel;//设置滚轮的取消
    private TextView tv_title;//滚轮标题
    private TextView tv_ok;//确定
    /**
     * Current wheel item; reset to the first entry each time the wheel opens and updated on every
     * scroll selection.
     */
    private String str_select;//选择
    /**
     * Filled by initData; the last entry acts as a marker that switches the price field to typed
     * input instead of being used as a price.
     */
    private List<String> listPrice = new ArrayList<>();
    private LinearLayout popupLayout;
    /**
     * A new instance is created each time popWindow runs, so this always refers to the popup
     * currently on screen.
     */
    private PopupWindow mPopuWindow;//滚轮弹窗

    private String str_name;//房源名字
    private String str_address;//房源地址
    private String str_price;//价格
    private String str_intro;//简介
    /**
     * Number the code was sent to, captured when the code button is tapped; it is also the phone
     * value posted with the listing.
     */
    private String str_phone;//手机号码
    /**
     * Phone field value read at publish time; it must equal str_phone, so editing the number after
     * requesting a code blocks publishing.
     */
    private String str_phone2;//手机号码
    /**
     * Per-amenity label pieces, each either empty or a label followed by a comma.
     */
    private String str_kongtiao = "",str_wifi = "",str_dianshi = "",str_diannao = "",str_reshui = "";
    private String str_title;
    private String str_label;
    private String str_verifyCode;

    private InputMethodManager imm;
    /**
     * 1 means a tap on the price field opens the wheel; 2 means custom entry is active and taps
     * reach the keyboard; losing focus resets it to 1.
     */
    private int ET_PRICE_FLAG = 1;

    private TimeCount timeCount;

    /**
     * Drops an insertion only when it is exactly one space or one newline by returning "";
     * returning null keeps the text. A multi-character insertion such as a pasted "a b" is kept
     * whole.
     */
    private InputFilter filter = new InputFilter() {// 过滤空格和换行
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    private ImageView img_01, img_02, img_03;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_rizu);
        // Must follow setContentView so the bound view exists in the inflated layout.
        ButterKnife.bind(this);
        initData();
        initView();

        // Builds the photo-source popup once; the photo-slot clicks call showAtLocation on it, so
        // it has to exist before the user can tap a slot.
        popu_head();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        bt_issue = findViewById(R.id.bt_issue);
        rl_price = findViewById(R.id.rl_price);
        tv_verifyCode= findViewById(R.id.tv_verifyCode);
        et_name = findViewById(R.id.et_name);
        et_address = findViewById(R.id.et_address);
        et_mianji = findViewById(R.id.et_mianji);
        et_phone = findViewById(R.id.et_phone);
        et_verifyCode = findViewById(R.id.et_verifyCode);
        et_price = findViewById(R.id.et_price);

        // Keeps the keyboard from opening on tap, so the tap arrives as a click and opens the
        // wheel.
        et_price.setFocusable(false);//不获取焦点
        et_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag 2 the field is already focusable after a custom choice, so the wheel
                // stays closed and the keyboard takes the input.
                if (ET_PRICE_FLAG==1) {
                    str_title = "价格";
                    // Hides any open keyboard so it does not cover the wheel popup.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    popWindow(ScreenUtils.getScreenWidth(IssueRizuActivity.this), ScreenUtils.getScreenHeight(IssueRizuActivity.this),listPrice,et_price);
                }
            }
        });

        // When the custom-entry field loses focus it returns to wheel mode; the typed price stays
        // in the field.
        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ET_PRICE_FLAG = 1;
                    et_price.setFocusable(false);
                }
            }
        });

        cb_kongtiao = findViewById(R.id.cb_kongtiao);
        cb_wifi = findViewById(R.id.cb_wifi);
        cb_dianshi = findViewById(R.id.cb_dianshi);
        cb_diannao = findViewById(R.id.cb_diannao);
        cb_reshui = findViewById(R.id.cb_reshui);

        et_name.setFilters(new InputFilter[]{filter});// 禁止输入空格和换行
        et_address.setFilters(new InputFilter[]{filter});// 禁止输入空格和换行

        // Used by the price click and back handlers; both can only fire after this assignment has
        // run.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        iv_back.setOnClickListener(this);
        bt_issue.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);

        img_01 = findViewById(R.id.img_01);
        img_02 = findViewById(R.id.img_02);
        img_03 = findViewById(R.id.img_03);
        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        img_03.setOnClickListener(this);

    }

    /**
     * Wheel entries for price: three fixed values and the custom-entry marker, which must stay in
     * this list for manual entry to be reachable.
     */
    private void initData() {
        listPrice.add("40");
        listPrice.add("45");
        listPrice.add("50");
        listPrice.add("自定义");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.bt_issue:
                // Publish path: snapshot all inputs, build the label string, then run the checks
                // in order (required text, photos, code, phone match, label or intro).
                str_name = et_name.getText().toString();
                str_address = et_address.getText().toString();
                str_price = et_price.getText().toString();
                str_intro = et_intro.getText().toString();
                str_phone2 = et_phone.getText().toString();

                // Cleared on every attempt so a box unchecked since an earlier attempt does not
                // leave its label behind.
                str_kongtiao = "";
                str_wifi = "";
                str_dianshi = "";
                str_diannao = "";
                str_reshui = "";


                if (cb_kongtiao.isChecked()){
                    str_kongtiao=cb_kongtiao.getText().toString()+",";
                }
                if (cb_wifi.isChecked()){
                    str_wifi=cb_wifi.getText().toString()+",";
                }
                if (cb_dianshi.isChecked()){
                    str_dianshi=cb_dianshi.getText().toString()+",";
                }
                if (cb_diannao.isChecked()){
                    str_diannao=cb_diannao.getText().toString()+",";
                }
                if (cb_reshui.isChecked()){
                    str_reshui=cb_reshui.getText().toString()+",";
                }

                // Example: boxes labelled A and B checked gives "A,B,"; the trim below removes the
                // trailing comma to give "A,B". With none checked the result stays "".
                str_label = str_kongtiao+str_wifi+str_dianshi+str_diannao+str_reshui;

                if (str_label != null && !str_label.equals("")) {
                    str_label = str_label.substring(0, str_label.length() - 1);
                }

                str_verifyCode = et_verifyCode.getText().toString();
                if ("".equals(str_name)||"".equals(str_address)||"".equals(str_price)) {
                    ToastUtils.showToast(this, "请完善房源信息");
                    return;
                }
                // Each of the three slots must hold a compressed file produced in
                // onActivityResult.
                if (file1 == null || file2 == null || file3 == null) {
                    ToastUtils.showToast(this, "房屋照片不能少于三张");
                    return;
                }
                // 验证码须已发出并已填写；是否正确由服务器在发布时核对
                if (verifyCodeBean == null || verifyCodeBean.getCode() != 200 || "".equals(str_verifyCode)) {
                    ToastUtils.showToast(this, "请输入正确的验证码");
                    return;
                }

                // Reaching this line requires verifyCodeBean to be set, which only happens after
                // postVerifyCode, and that runs only after str_phone is assigned, so str_phone is
                // set here.
                if (!str_phone.equals(str_phone2)) {
                    ToastUtils.showToast(this, "请重新获取验证码");
                    return;
                }

                // Passes if at least one box is checked or the intro has any text.
                if (!cb_kongtiao.isChecked()&&!cb_wifi.isChecked()&&!cb_dianshi.isChecked()&&!cb_diannao.isChecked()&&!cb_reshui.isChecked()&&"".equals(str_intro)) {
                    ToastUtils.showToast(this, "请勾选标签或者填写简介");
                    return;
                }


                postIssue();
                break;

            case R.id.tv_verifyCode:
                str_phone = et_phone.getText().toString();
                // Accepts any 11-character input; the characters themselves are not checked.
                if (str_phone.length() != 11 || str_phone == null) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    return;
                }
                postVerifyCode();

                break;

            case R.id.img_01:
                // Records which slot the pending camera or album result fills; onActivityResult
                // reads it.
                index_img = 1;
                popuPhoneW.showAtLocation(img_01, Gravity.CENTER, 0, 0);
                // Dims the activity while the popup is up; poponDismissListener restores full
                // opacity when the popup closes.
                backgroundAlpha(0.5f);
                break;

            case R.id.img_02:
                index_img = 2;
                popuPhoneW.showAtLocation(img_02, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;

            case R.id.img_03:
                index_img = 3;
                popuPhoneW.showAtLocation(img_03, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;

            // Without camera permission, shows a dialog whose positive button opens this app's
            // system settings page; with it, launches the camera with request code 2.
            case R.id.btn_photograph:
                popuPhoneW.dismiss();
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                } else {
                    Intent intent_Camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent_Camera, 2);
                }
                break;
            // Opens an image picker with request code 1; the chosen image arrives as a content URI
            // in onActivityResult.
            case R.id.btn_album:
                popuPhoneW.dismiss();
                Intent intent_Album = new Intent(Intent.ACTION_PICK);
                intent_Album.setType("image/*");
                startActivityForResult(intent_Album, 1);
                break;
        }
    }

    private VerifyCodeBean verifyCodeBean;
    private Bitmap bitmap = null;
    /**
     * Stays -1 until a slot is tapped; -1 matches no case in onActivityResult, so a result would
     * fill no slot.
     */
    private int index_img = -1;
    File file1, file2, file3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of a data intent is checked here. The request code picks the source (1
        // album, 2 camera) and index_img picks the slot.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Decodes the picked URI into a bitmap, then each slot both previews it and
                    // keeps a compressed file for upload.
                    bitmap = BitmapCompress.decodeUriBitmap(IssueRizuActivity.this, data.getData());
                    switch (index_img) {
                        case 1:
                            img_01.setImageBitmap(bitmap);
                            file1 = BitmapCompress.compressImage(bitmap);
                            break;
                        case 2:
                            img_02.setImageBitmap(bitmap);
                            file2 = BitmapCompress.compressImage(bitmap);
                            break;
                        case 3:
                            img_03.setImageBitmap(bitmap);
                            file3 = BitmapCompress.compressImage(bitmap);
                            break;
                    }

                    break;

                case 2:

                    // A capture intent launched without an output URI returns a small bitmap under
                    // the "data" extra, which is what is read here.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.get("data");
                        switch (index_img) {
                            case 1:
                                img_01.setImageBitmap(bitmap);
                                file1 = BitmapCompress.compressImage(bitmap);
                                break;
                            case 2:
                                img_02.setImageBitmap(bitmap);
                                file2 = BitmapCompress.compressImage(bitmap);
                                break;
                            case 3:
                                img_03.setImageBitmap(bitmap);
                                file3 = BitmapCompress.compressImage(bitmap);
                                break;
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * 滚轮选择弹窗
     */
    private void popWindow(int width, int height, final List<String> dataList, final EditText editText) {
        // 设置背景颜色变暗
        setBackgroundAlpha(0.7f);
        // 一个自定义的布局，作为显示的内容
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.populayout, null, false);
        // Views come from a freshly inflated layout on each call, so listeners are attached anew
        // every time the wheel opens.
        pickerscrlllview = popupLayout.findViewById(R.id.pickerSlv);
        tv_cancel = popupLayout.findViewById(R.id.tv_cancel);
        tv_title = popupLayout.findViewById(R.id.tv_title);
        tv_ok = popupLayout.findViewById(R.id.tv_ok);
        // 设置滚轮标题
        tv_title.setText(str_title);
        // 点击取消事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopuWindow.dismiss();
            }
        });

        // Preselects the first entry so confirming without scrolling yields it, matching the
        // initial position set below.
        str_select = dataList.get(0);
        // 设置滚轮
        pickerscrlllview.setNotLoop();// 不循环
        pickerscrlllview.setItems(dataList);// 数据源
        pickerscrlllview.setInitPosition(0);// 设置初始位置
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                str_select = dataList.get(index);
            }
        });
        // 点击确定事件
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom choice: clears the field, makes it focusable, focuses it and forces the
                // keyboard; flag 2 keeps later taps from reopening the wheel until focus leaves.
                if (str_select.equals("自定义")) {
                    ET_PRICE_FLAG = 2;
                    editText.setText("");
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }else {
                    editText.setText(str_select);
                }
                mPopuWindow.dismiss();
                // Applied after any confirm, fixed value or custom.
                editText.setTextColor(ContextCompat.getColor(IssueRizuActivity.this, R.color.colorBlack));
            }
        });

        // 创建弹窗
        mPopuWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        // The popup is created focusable and given a background drawable, so a touch outside
        // dismisses it.
        mPopuWindow.update();
        // 弹窗消失后，背景恢复正常
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whether the popup closed by cancel, confirm or an outside
                // touch.
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes only the window alpha, unlike backgroundAlpha, which also toggles
        // FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sends all listing fields plus the three image files as one multipart POST. The body is first
     * parsed with JSONObject, so a non-JSON reply raises JSONException and shows the retry toast;
     * then Gson maps it to IssueSucceedBean. Code 200 shows the server message and closes the
     * screen; any other code only shows the message.
     */
    public void postIssue() {

        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/issuanceDayRent")
                .tag(this)
                .isMultipart(true)
                .params("d_d_Introduction", str_intro)
                .params("d_d_shop", str_name)
                .params("d_d_address",str_address)
                .params("d_d_price",str_price)
                .params("d_d_phone",str_phone)
                .params("verifyCode", str_verifyCode)
                .params("d_d_label",str_label)
                .params("cate","日租")
                .params("image1", file1)
                .params("image2", file2)
                .params("image3", file3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            issueSucceedBean = gson.fromJson(jsonObject.toString(), IssueSucceedBean.class);
                            if (issueSucceedBean.getCode() == 200) {
                                ToastUtils.showToast(IssueRizuActivity.this, issueSucceedBean.getMessage());
                                finish();
                            }else {
                                ToastUtils.showToast(IssueRizuActivity.this, issueSucceedBean.getMessage());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(IssueRizuActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

    /**
     * Drives the resend lock on the code button; a new instance is started after each successful
     * code request.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_verifyCode.setText("获取验证码");
            tv_verifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tv_verifyCode.setClickable(false);
            tv_verifyCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Requests an SMS code for str_phone with a form POST. OkHttp callbacks run off the main
     * thread, so every UI update goes through runOnUiThread. verifyCodeBean is written on that
     * network thread and later read by the publish check on the main thread.
     */
    public void postVerifyCode() {
        final OkHttpClient client = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody formBody = new FormBody.Builder()
                        .add("phone", str_phone)
                        .add("token", "YOUR_TOKEN")
                        .build();

                final Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/sendShortMsg")
                        .header("root", "YOUR_ROOT_KEY")
                        .post(formBody)
                        .build();

                // enqueue returns at once; the reply is handled in the callbacks below.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(IssueRizuActivity.this, "出现异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // The response body can be read only once, so it is copied to a string
                        // before parsing.
                        final String responseText = response.body().string();
                        Gson gson = new Gson();
                        try {
                            // A malformed reply leaves verifyCodeBean null, which both shows an
                            // error toast and blocks publishing at the code check.
                            verifyCodeBean = gson.fromJson(responseText, VerifyCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            verifyCodeBean = null;
                        }
                        IssueRizuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (verifyCodeBean == null) {
                                    ToastUtils.showToast(IssueRizuActivity.this, "出现异常，请重试");
                                } else if (verifyCodeBean.getCode() == 200) {
                                    // 60000 ms total with 1000 ms ticks, about one tick per second
                                    // for a minute.
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                } else {
                                    ToastUtils.showToast(IssueRizuActivity.this, verifyCodeBean.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @SuppressLint("WrongConstant")
    private void popu_head() {
        popview = LayoutInflater.from(this).inflate(R.layout.popu_head, null);
        btn_album = popview.findViewById(R.id.btn_album);
        btn_photograph = popview.findViewById(R.id.btn_photograph);
        btn_album.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);

        popuPhoneW = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //点击其他地方   popupwindow消失
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());

        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    private PopupWindow popuPhoneW;
    private View popview;
    private Button btn_photograph, btn_album;


    /**
     * 选择图片的popWin关闭的事件，主要是为了将背景透明度改回来
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the 0.5 alpha set when a photo slot was tapped.
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha 1 clears FLAG_DIM_BEHIND; any other value, such as 0.5, sets it along with the
        // alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

}
