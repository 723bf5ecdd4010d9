/*
 * Collects a rental listing and posts it as one multipart request: free-text fields, three values
 * chosen from picker wheels, a set of feature checkboxes, a phone number with an SMS code, and
 * three photos. Every click goes through onClick. Picker rows open a bottom PopupWindow holding a
 * LoopView, which writes the chosen item back into its TextView. Photo slots set index_img and
 * open a second popup; its album or camera choice returns through onActivityResult, which stores a
 * compressed File in file1, file2 or file3 for that slot. Requesting a code runs postVerifyCode,
 * which stores the parsed reply in verifyCodeBean and starts a sixty-second TimeCount; the submit
 * branch checks that reply and then calls postIssue.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.example.gaga.xingtaifangchan.utils.Commend;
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
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in initView and popu_head, including the two
 * buttons inside the photo popup, so onClick must dispatch on the view id.
 */
public class IssueRentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * img_01 to img_03 are the three photo slots; clicking one records its number in index_img
     * before the photo source popup opens.
     */
    private ImageView iv_back, img_01, img_02, img_03;
    private RelativeLayout rl_louceng, rl_huxing, rl_zhuangxiu;
    private TextView tv_louceng, tv_huxing, tv_zhuangxiu, tv_verifyCode, tv_title, tv_cancel, tv_ok;
    private Button bt_issue, btn_album, btn_photograph;

    /**
     * Rebuilt on every popWindow call from a freshly inflated layout, so it always refers to the
     * wheel of the most recently opened picker.
     */
    private LoopView pickerscrlllview;

    //选中的数据
    private String str_select, str_title;

    //接收到的数据
    private String cate, str_name, str_louceng, str_huxing, str_zhuangxiu, str_address, str_mianji, str_price,
            str_phone, str_phone2, str_intro, str_verifyCode;

    /**
     * The three lists feed the picker wheels; initData fills them once, so they hold no items
     * before onCreate finishes.
     */
    private List<String> list_LouCeng = new ArrayList<>();
    private List<String> list_huxing = new ArrayList<>();
    private List<String> list_zhuangxiu = new ArrayList<>();
    private String[] arr_huxing;
    private String[] arr_zhuangxiu;

    private EditText et_name, et_address, et_mianji, et_price, et_phone, et_verifyCode;
    /**
     * Only this view is bound by ButterKnife; the rest are looked up in initView, so the bind call
     * in onCreate must run before et_intro is read.
     */
    @BindView(R.id.et_intro)
    EditText et_intro;
    private CheckBox cb_cheku, cb_xiaofang, cb_shuangqi, cb_xiaoyuan, cb_dixiashi, cb_jiaju, cb_jiadian;
    /**
     * Each per-checkbox string is either empty or the checkbox text followed by a comma; str_label
     * joins them for the request.
     */
    private String str_cheku, str_xiaofang, str_shuangqi, str_xiaoyuan, str_dixiashi, str_jiaju, str_jiadian, str_label;

    private PopupWindow mPopuWindow;
    private LinearLayout popupLayout;

    /**
     * Written on the OkHttp callback thread and read on the UI thread by the submit branch; it
     * stays null until a code request returns a parsable reply.
     */
    private VerifyCodeBean verifyCodeBean;
    private IssueSucceedBean issueSucceedBean;
    private TimeCount timeCount;

    private InputMethodManager imm;

    /**
     * Drops an insertion only when the inserted text is exactly one space or one newline, by
     * returning an empty replacement; returning null keeps the input as typed. For example, typing
     * a space is discarded, but pasting "a b" is kept because the source is not exactly " ".
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };


    private View popview;
    private PopupWindow popuPhoneW;
    /**
     * Stays -1 until a photo slot is clicked; onActivityResult only stores images for 1, 2 or 3,
     * so a result that arrives with no slot chosen is dropped.
     */
    private int index_img = -1;
    private Bitmap bitmap = null;
    /**
     * Each file stays null until a photo is chosen for its slot, and submit refuses to post unless
     * all three are set.
     */
    File file1, file2, file3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuerent);
        // Binding has to follow setContentView because the bound views come from the inflated
        // layout.
        ButterKnife.bind(this);
        //初始化控件
        initView();
        // The photo popup is built once here and reused; it must exist before any photo slot is
        // clicked, because onClick shows it directly.
        popu_head();
        //初始化数据
        initData();
    }

    private void initData() {
        // Produces 30 floor entries, each the number plus a suffix: i = 0 gives "1层" and i = 29
        // gives "30层".
        for (int i = 0; i < 30; i++) {
            list_LouCeng.add(String.valueOf(i + 1) + "层");
        }
        // Items are copied in resource order, so wheel positions match the array indices.
        arr_huxing = this.getResources().getStringArray(R.array.arr_huxing);
        for (int i = 0; i < arr_huxing.length; i++) {
            list_huxing.add(arr_huxing[i]);
        }

        arr_zhuangxiu = this.getResources().getStringArray(R.array.arr_zhuangxiu);
        for (int i = 0; i < arr_zhuangxiu.length; i++) {
            list_zhuangxiu.add(arr_zhuangxiu[i]);
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rl_louceng = findViewById(R.id.rl_louceng);
        rl_huxing = findViewById(R.id.rl_huxing);
        rl_zhuangxiu = findViewById(R.id.rl_zhuangxiu);
        tv_louceng = findViewById(R.id.tv_louceng);
        tv_huxing = findViewById(R.id.tv_huxing);
        tv_zhuangxiu = findViewById(R.id.tv_zhuangxiu);
        tv_verifyCode = findViewById(R.id.tv_verifyCode);
        et_name = findViewById(R.id.et_name);
        et_address = findViewById(R.id.et_address);
        et_mianji = findViewById(R.id.et_mianji);
        et_price = findViewById(R.id.et_price);
        et_phone = findViewById(R.id.et_phone);
        et_verifyCode = findViewById(R.id.et_verifyCode);
        cb_cheku = findViewById(R.id.cb_cheku);
        cb_xiaofang = findViewById(R.id.cb_xiaofang);
        cb_shuangqi = findViewById(R.id.cb_shuangqi);
        cb_xiaoyuan = findViewById(R.id.cb_xiaoyuan);
        cb_dixiashi = findViewById(R.id.cb_dixiashi);
        cb_jiaju = findViewById(R.id.cb_jiaju);
        cb_jiadian = findViewById(R.id.cb_jiadian);
        bt_issue = findViewById(R.id.bt_issue);
        // Only the name and address fields get the space and newline filter; the other inputs
        // accept them.
        et_name.setFilters(new InputFilter[]{filter});
        et_address.setFilters(new InputFilter[]{filter});

        // Kept so every branch that opens a popup or leaves the screen can hide the soft keyboard
        // first.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        iv_back.setOnClickListener(this);
        rl_louceng.setOnClickListener(this);
        rl_huxing.setOnClickListener(this);
        rl_zhuangxiu.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        bt_issue.setOnClickListener(this);
        img_01 = findViewById(R.id.img_01);
        img_02 = findViewById(R.id.img_02);
        img_03 = findViewById(R.id.img_03);
        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        img_03.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                imm.hideSoftInputFromWindow(IssueRentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.rl_louceng:
                // popWindow reads str_title for its header, so the title has to be assigned before
                // each call.
                str_title = "楼层";
                imm.hideSoftInputFromWindow(IssueRentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                // The target TextView is passed in so the picker's confirm button writes the
                // chosen value straight into it.
                popWindow(ScreenUtils.getScreenWidth(IssueRentActivity.this), ScreenUtils.getScreenHeight(IssueRentActivity.this), list_LouCeng, tv_louceng);
                break;
            case R.id.rl_huxing:
                str_title = "户型";
                imm.hideSoftInputFromWindow(IssueRentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(IssueRentActivity.this), ScreenUtils.getScreenHeight(IssueRentActivity.this), list_huxing, tv_huxing);
                break;
            case R.id.rl_zhuangxiu:
                str_title = "装修";
                imm.hideSoftInputFromWindow(IssueRentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(IssueRentActivity.this), ScreenUtils.getScreenHeight(IssueRentActivity.this), list_zhuangxiu, tv_zhuangxiu);
                break;
            case R.id.tv_verifyCode:
                //获取验证码
                str_phone = et_phone.getText().toString();
                // Only the length is checked here; any 11-character entry triggers a request.
                if (str_phone.length() == 11 && str_phone != null) {
                    //发送验证码到手机
                    postVerifyCode();
                } else {
                    ToastUtils.showToast(IssueRentActivity.this, "请输入正确的手机号");
                }
                break;
            case R.id.bt_issue:
                //发布出租房源的按钮
                cate = Commend.getClassify();
                str_name = et_name.getText().toString();
                str_louceng = tv_louceng.getText().toString();
                str_huxing = tv_huxing.getText().toString();
                str_zhuangxiu = tv_zhuangxiu.getText().toString();
                str_address = et_address.getText().toString();
                str_mianji = et_mianji.getText().toString();
                str_price = et_price.getText().toString();
                str_intro = et_intro.getText().toString();
                str_phone2 = et_phone.getText().toString();

                // Every label part is reset on each submit so boxes checked in an earlier attempt
                // but unchecked now do not carry over.
                str_cheku = "";
                str_xiaofang = "";
                str_shuangqi = "";
                str_xiaoyuan = "";
                str_dixiashi = "";
                str_jiaju = "";
                str_jiadian = "";

                if (cb_cheku.isChecked()) {
                    str_cheku = cb_cheku.getText().toString() + ",";
                }
                if (cb_xiaofang.isChecked()) {
                    str_xiaofang = cb_xiaofang.getText().toString() + ",";
                }
                if (cb_shuangqi.isChecked()) {
                    str_shuangqi = cb_shuangqi.getText().toString() + ",";
                }
                if (cb_xiaoyuan.isChecked()) {
                    str_xiaoyuan = cb_xiaoyuan.getText().toString() + ",";
                }
                if (cb_dixiashi.isChecked()) {
                    str_dixiashi = cb_dixiashi.getText().toString() + ",";
                }
                if (cb_jiaju.isChecked()) {
                    str_jiaju = cb_jiaju.getText().toString() + ",";
                }
                if (cb_jiadian.isChecked()) {
                    str_jiadian = cb_jiadian.getText().toString() + ",";
                }
                // For example, with only the first and sixth boxes checked this builds "A,B," and
                // the trim below yields "A,B". With nothing checked it is "", and the guard skips
                // substring, which would throw on an end index of -1.
                str_label = str_cheku + str_xiaofang + str_shuangqi + str_xiaoyuan
                        + str_dixiashi + str_jiaju + str_jiadian;
                if (str_label != null && !str_label.equals("")) {
                    str_label = str_label.substring(0, str_label.length() - 1);
                }

                str_verifyCode = et_verifyCode.getText().toString();
                // Required fields are only checked for being non-empty; the phone, intro and label
                // are not part of this test.
                if (!"".equals(str_name) && !"".equals(str_louceng) && !"".equals(str_huxing) && !"".equals(str_zhuangxiu) && !"".equals(str_address) && !"".equals(str_mianji) && !"".equals(str_price)) {
                    // 验证码已发出且已填写；是否正确由服务器在发布时核对
                    if (verifyCodeBean != null && verifyCodeBean.getCode() == 200 && !"".equals(str_verifyCode)) {
                        // A successful code reply implies str_phone was set when the code was
                        // requested; this comparison rejects a number edited after the code was
                        // sent.
                        if (str_phone.equals(str_phone2)) {
                            //发布出租房源的网络请求
                            if (file1 != null && file2 != null && file3 != null) {
                                postIssue();
                            } else {
                                ToastUtils.showToast(IssueRentActivity.this, "房屋照片不能少于三张");
                            }
                        } else {
                            ToastUtils.showToast(IssueRentActivity.this, "请重新获取验证码");
                        }
                    } else {
                        ToastUtils.showToast(IssueRentActivity.this, "请输入正确的验证码");
                    }
                } else {
                    ToastUtils.showToast(IssueRentActivity.this, "请完善房源信息");
                }
                break;
            case R.id.img_01:
                // onActivityResult reads index_img to know which slot and which file the returned
                // image belongs to.
                index_img = 1;
                popuPhoneW.showAtLocation(img_01, Gravity.CENTER, 0, 0);
                // Dims the screen behind the photo popup; poponDismissListener resets it to full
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
            case R.id.btn_album:
                // Dismissing first also fires the dismiss listener, so the background is restored
                // before the picker activity appears.
                popuPhoneW.dismiss();
                Intent albumIntent = new Intent();
                albumIntent.setType("image/*");
                albumIntent.setAction(Intent.ACTION_PICK);
                // Request code 1 selects the branch in onActivityResult that decodes the image
                // from the returned Uri.
                startActivityForResult(albumIntent, 1);
                break;
            case R.id.btn_photograph:
                popuPhoneW.dismiss();
                // Only checks the camera permission. When it is missing, a dialog offers to open
                // this app's details settings screen, and no photo is taken on that click.
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this).setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).create().show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 2 selects the branch that reads the bitmap from the result
                    // extras. Without EXTRA_OUTPUT, the camera returns a small thumbnail under the
                    // "data" key.
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result Intent is handled; with a null Intent nothing is stored and the
        // slot keeps its earlier image and file.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // Picking again for a slot replaces both its preview and its file, so each
                    // slot always holds its most recent choice.
                    bitmap = BitmapCompress.decodeUriBitmap(this, data.getData());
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
                    Bundle bundle = data.getExtras();
                    // With no extras bundle the camera result is ignored and the slot is left
                    // unchanged.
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
            }
        }
    }

    /*
   *  @params width 底部popwindow框的总宽度
   * */
    private void popWindow(final int width, final int height, final List<String> dataList, final TextView textView) {
        // Unlike backgroundAlpha, this changes only the window alpha and leaves the dim flag as it
        // is.
        setBackgroundAlpha(0.7f);
        // A new layout and new listeners are made on every call, so each opening captures its own
        // dataList and target TextView.
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.populayout, null, false);
        pickerscrlllview = popupLayout.findViewById(R.id.pickerSlv);
        tv_cancel = popupLayout.findViewById(R.id.tv_cancel);
        tv_title = popupLayout.findViewById(R.id.tv_title);
        tv_ok = popupLayout.findViewById(R.id.tv_ok);
        tv_title.setText(str_title);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopuWindow.dismiss();
            }
        });
        // Item 0 is the default, so confirming without scrolling writes the first entry; dataList
        // must therefore be non-empty.
        str_select = dataList.get(0);
        //设置不循环滚动
        pickerscrlllview.setNotLoop();

        pickerscrlllview.setItems(dataList);
        pickerscrlllview.setInitPosition(0);

        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel reports an index into the same list it was given, so
                // dataList.get(index) is the item under the wheel.
                str_select = dataList.get(index);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the value and switching the text to black marks the field as filled.
                textView.setText(str_select);
                mPopuWindow.dismiss();
                textView.setTextColor(ContextCompat.getColor(IssueRentActivity.this, R.color.colorBlack));
            }
        });

        // The popup spans the full screen width, wraps its content's height, and is focusable so
        // it receives the back key.
        mPopuWindow = new PopupWindow(popupLayout, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a background, which on older platform releases is what lets outside
        // touches and the back key dismiss it.
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        // Restores full window alpha on every kind of dismissal, whether by cancel, confirm or an
        // outside touch.
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void postIssue() {
        // Sends the fields captured in the submit branch as one multipart form, with the three
        // compressed photo files attached as image1 to image3.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/issuanceRentHouse")
                .tag(this)
                .isMultipart(true)
                .params("cate", cate)
                .params("d_r_District", str_name)
                .params("d_r_floor", str_louceng)
                .params("d_r_Decoration", str_zhuangxiu)
                .params("phone", str_phone)
                .params("verifyCode", str_verifyCode)
                .params("d_r_address", str_address)
                .params("d_r_price", str_price)
                .params("d_r_hu_xing", str_huxing)
                .params("d_r_area", str_mianji)
                .params("d_r_label", str_label)
                .params("d_r_brief", str_intro)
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
                                ToastUtils.showToast(IssueRentActivity.this, issueSucceedBean.getMessage());
                                IssueRentActivity.this.finish();
                            } else {
                                ToastUtils.showToast(IssueRentActivity.this, issueSucceedBean.getMessage());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(IssueRentActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

    public void postVerifyCode() {
        // A new client is created for each code request.
        final OkHttpClient client = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("phone", str_phone)
                        .add("token", "YOUR_TOKEN")
                        .build();

                //创建一个请求对象
                Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/sendShortMsg")
                        .header("root", "YOUR_ROOT_KEY")
                        .post(formBody)
                        .build();
                //发送请求获取响应
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(IssueRentActivity.this, "出现异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // The body is read on the callback thread so that only parsing results
                        // reach the UI thread.
                        String responseData = response.body().string();

                        Gson gson = new Gson();
                        try {
                            // A reply Gson cannot parse sets the field to null. That also discards
                            // any earlier successful reply, so submit refuses until a new valid
                            // reply arrives.
                            verifyCodeBean = gson.fromJson(responseData, VerifyCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            verifyCodeBean = null;
                        }
                        IssueRentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Null means the reply could not be parsed; a parsed reply with a
                                // code other than 200 shows the server's own message instead.
                                if (verifyCodeBean == null) {
                                    ToastUtils.showToast(IssueRentActivity.this, "出现异常，请重试");
                                } else if (verifyCodeBean.getCode() == 200) {
                                    //时间组件
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                } else {
                                    ToastUtils.showToast(IssueRentActivity.this, verifyCodeBean.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which is how the picker popup fades the
        // screen behind it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //----------统计友盟数据-----------------
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track each visible period of
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("WrongConstant")
    private void popu_head() {
        // Built once and shown again on each photo slot click; the album and camera buttons inside
        // route back to this activity's onClick.
        popview = LayoutInflater.from(this).inflate(R.layout.popu_head, null);
        btn_album = popview.findViewById(R.id.btn_album);
        btn_photograph = popview.findViewById(R.id.btn_photograph);
        btn_album.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
        popuPhoneW = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Together with focusable, lets a touch outside the popup close it, which then fires the
        // listener below.
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        //监听poppupwindow消失，恢复透明度
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    //监听事件
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Full opacity here also clears the dim flag that was added when the photo popup was
            // shown.
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // A value of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. The photo slots
        // pass 0.5f, which dims the screen; the dismiss listener passes 1f, which undoes it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Used only after a successful code request, to lock the request button for the length of the
     * countdown.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture表示总时长，countDownInterval表示间隔时间
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is turned off on every tick, so the button stays locked for the whole
            // countdown.
            tv_verifyCode.setClickable(false);
            // Integer division truncates, so 45500 ms left shows as "45s".
            tv_verifyCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button text and makes it clickable again, so a new code can be
            // requested.
            tv_verifyCode.setText("获取验证码");
            tv_verifyCode.setClickable(true);
        }
    }
}
