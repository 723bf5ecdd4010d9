/*
 * Collects a for-sale housing listing from a form and posts it with three photos to a server,
 * after a phone verification code has been requested. Text fields and checkboxes are read
 * directly. Bottom picker popups write their choice into text views. A photo popup's album or
 * camera result is compressed into one of three files, chosen by index_img. Requesting a code
 * stores the phone number in str_phone and the parsed reply in verifyCodeBean. Submitting needs a
 * code-200 reply, an unchanged phone field and all three files; a countdown then locks the code
 * button for sixty seconds.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.Manifest;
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
import android.util.Log;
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
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布出售
 */
public class IssueSellActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;//返回按钮
    private EditText et_name, et_mianji, et_price, et_phone, et_verifyCode;
    private CheckBox cb_cheku, cb_xiaofang, cb_shuangqi, cb_xiaoyuan, cb_dixiashi;
    private RelativeLayout rl_louceng, rl_huxing, rl_zhuangxiu, rl_fangben;
    private TextView tv_louceng, tv_huxing, tv_zhuangxiu, tv_fangben, tv_verifyCode;
    private Button bt_issue;//确认发布按钮
    private String[] arr_huxing;//户型的数据
    private String[] arr_zhuangxiu;//装修的数据
    /**
     * Snapshots of the form taken on submit. str_phone is set only when a code is requested, while
     * str_phone2 holds the field at submit time, so comparing them shows whether the number was
     * edited after the request.
     */
    private String str_name, str_louceng, str_huxing, str_zhuangxiu, str_phone, str_phone2, str_fangben, str_mianji,
            str_price, str_cheku, str_xiaofang, str_shuangqi, str_xiaoyuan, str_dixiashi, str_verifyCode, str_intro,
            str_label;
    private List<String> list_LouCeng = new ArrayList<>();//楼层选择
    private List<String> list_huxing = new ArrayList<>();//户型选择
    private List<String> list_zhuangxiu = new ArrayList<>();//装修选择
    private List<String> list_fangben = new ArrayList<>();//房本选择
    private String cate;//房源标识
    /**
     * Parsed reply of the last code request, written from the network callback thread. It stays
     * null until a reply parses and goes back to null when a reply fails to parse, which makes
     * submit reject the code.
     */
    private VerifyCodeBean verifyCodeBean;
    private TimeCount timeCount;
    //对输入做筛选的过滤器，过滤空格和换行
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the inserted text unchanged and returning an empty string drops
            // it; text is dropped when the source equals a single space or has the same content as
            // a line break.
            if (!source.equals(" ") && !source.toString().contentEquals("\n")) {
                return null;
            }
            return "";
        }
    };
    private InputMethodManager imm;
    private IssueSucceedBean issueSucceedBean;

    /**
     * Which photo slot, 1 to 3, the shared photo popup is serving; set before the popup shows and
     * read in onActivityResult, where -1 or any other value leaves every slot untouched.
     */
    private int index_img = -1;//照片的编号
    private ImageView img_01, img_02, img_03;//三个添加照片的按钮
    /**
     * Last decoded picture, shared by the album and camera branches and replaced on each result.
     */
    private Bitmap bitmap = null;
    private LinearLayout popupLayout;//popupwindow的布局
    private String str_title;//popupwindow的title
    private String str_select;//当前的选择
    /**
     * Picker widgets and popup views are reassigned on every popWindow call, so they always refer
     * to the popup shown most recently.
     */
    private LoopView pickerscrlllview;
    private PopupWindow mPopuWindow;
    private TextView tv_cancel;//popupwindow上的取消按钮
    private TextView tv_title;//popupwindow上的标题
    private TextView tv_ok;//popupwindow上的确认按钮

    /**
     * Photo source popup, created once in popu_head and reused for all three image slots.
     */
    private PopupWindow popuPhoneW;
    private Button btn_album, btn_photograph;
    private View popview;

    /**
     * Compressed uploads for the three slots; each stays null until its slot gets a picture, and
     * submit requires all three.
     */
    File file1, file2, file3;

    @BindView(R.id.et_intro)
    EditText et_intro;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issuesell);
        // Binds the annotated et_intro field, which is only read on submit.
        ButterKnife.bind(this);

        // Views come first, then the picker lists used by popWindow, then the photo popup, which
        // must exist before any image click calls showAtLocation on it.
        initView();
        initData();
        popu_head();
    }

    private void initView() {
        //返回
        iv_back = findViewById(R.id.iv_back);
        //小区
        et_name = findViewById(R.id.et_name);
        //面积
        et_mianji = findViewById(R.id.et_mianji);
        //价格
        et_price = findViewById(R.id.et_price);
        //联系方式
        et_phone = findViewById(R.id.et_phone);
        //验证码
        et_verifyCode = findViewById(R.id.et_verifyCode);
        //车库
        cb_cheku = findViewById(R.id.cb_cheku);
        //小房
        cb_xiaofang = findViewById(R.id.cb_xiaofang);
        //双气
        cb_shuangqi = findViewById(R.id.cb_shuangqi);
        //学校
        cb_xiaoyuan = findViewById(R.id.cb_xiaoyuan);
        //地下室
        cb_dixiashi = findViewById(R.id.cb_dixiashi);
        //楼层
        rl_louceng = findViewById(R.id.rl_louceng);
        //户型
        rl_huxing = findViewById(R.id.rl_huxing);
        //装修
        rl_zhuangxiu = findViewById(R.id.rl_zhuangxiu);
        //房本
        rl_fangben = findViewById(R.id.rl_fangben);
        //楼层选择框
        tv_louceng = findViewById(R.id.tv_louceng);
        //户型选择框
        tv_huxing = findViewById(R.id.tv_huxing);
        //装修选择框
        tv_zhuangxiu = findViewById(R.id.tv_zhuangxiu);
        //房本选择框
        tv_fangben = findViewById(R.id.tv_fangben);
        //获取验证码的按钮
        tv_verifyCode = findViewById(R.id.tv_verifyCode);
        //确认发布的按钮
        bt_issue = findViewById(R.id.bt_issue);
        // Used to hide the keyboard before a picker opens or the screen closes.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //设置et_name不能输入空格和换行
        et_name.setFilters(new InputFilter[]{filter});

        iv_back.setOnClickListener(this);
        rl_louceng.setOnClickListener(this);
        rl_huxing.setOnClickListener(this);
        rl_zhuangxiu.setOnClickListener(this);
        rl_fangben.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        bt_issue.setOnClickListener(this);

        img_01 = findViewById(R.id.img_01);
        img_02 = findViewById(R.id.img_02);
        img_03 = findViewById(R.id.img_03);

        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        img_03.setOnClickListener(this);
    }

    /**
     * 数据
     */
    private void initData() {
        //楼层
        for (int i = 0; i < 30; i++) {
            // Thirty floor labels from i + 1 for i = 0..29, so the first is 1 and the last 30,
            // each with the floor suffix.
            list_LouCeng.add(String.valueOf(i + 1) + "层");
        }
        //户型
        arr_huxing = getResources().getStringArray(R.array.arr_huxing);
        // Resource arrays are copied item by item into lists because the picker's setItems takes a
        // List.
        for (int i = 0; i < arr_huxing.length; i++) {
            list_huxing.add(arr_huxing[i]);
        }
        //装修
        arr_zhuangxiu = getResources().getStringArray(R.array.arr_zhuangxiu);
        for (int i = 0; i < arr_zhuangxiu.length; i++) {
            list_zhuangxiu.add(arr_zhuangxiu[i]);
        }
        //房本
        list_fangben.add(0, "合同");
        // Counts i down from 27 to 1, and because evaluation runs left to right the ints are added
        // before the suffix is concatenated. So 27 descending labels follow the fixed entry, the
        // first being 1990 + 27 and the last 1990 + 1.
        for (int i = 27; i > 0; i--) {
            list_fangben.add(i + 1990 + "年");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each image case records its slot before showing the shared popup, so the later
            // result lands in the matching ImageView and file; backgroundAlpha(0.5f) dims the
            // screen until the popup's dismiss listener restores it.
            case R.id.img_01:
                //设置为第一张图片
                index_img = 1;
                //弹出popupwindow
                popuPhoneW.showAtLocation(img_01, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;
            case R.id.img_02:
                //设置为第二张图片
                index_img = 2;
                //弹出popupwindow
                popuPhoneW.showAtLocation(img_02, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;
            case R.id.img_03:
                //设置为第三张图片
                index_img = 3;
                //弹出popupwindow
                popuPhoneW.showAtLocation(img_03, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                break;
            case R.id.iv_back://返回按钮
                //收起键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The keyboard is hidden before finish so it closes along with the screen.
                finish();
                break;
            case R.id.rl_louceng://楼层选项框
                // Each picker case sets str_title first, because popWindow reads it for the
                // header, and hides the keyboard before the popup appears at the bottom.
                str_title = "楼层";
                //收起键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), list_LouCeng, tv_louceng);
                break;
            case R.id.rl_huxing://户型选项框
                str_title = "户型";
                //收起键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), list_huxing, tv_huxing);
                break;
            case R.id.rl_zhuangxiu://装修选项框
                str_title = "装修";
                //收起键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), list_zhuangxiu, tv_zhuangxiu);
                break;
            case R.id.rl_fangben://房本选项框
                str_title = "房本";
                //收起键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                popWindow(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), list_fangben, tv_fangben);
                break;
            case R.id.tv_verifyCode://验证码
                // The number is captured here, at request time, for the later comparison on
                // submit. Only an 11-character entry sends a request; anything else shows a toast.
                str_phone = et_phone.getText().toString();
                if (str_phone.length() == 11 && str_phone != null) {
                    postVerifyCode();
                } else {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                }

                break;
            case R.id.bt_issue:
                // The category comes from the launching intent's issueClassfy extra and is read
                // again on every submit.
                cate = getIntent().getStringExtra("issueClassfy");
                str_name = et_name.getText().toString();
                str_louceng = tv_louceng.getText().toString();
                str_huxing = tv_huxing.getText().toString();
                str_zhuangxiu = tv_zhuangxiu.getText().toString();
                str_fangben = tv_fangben.getText().toString();
                str_mianji = et_mianji.getText().toString();
                str_price = et_price.getText().toString();
                str_intro = et_intro.getText().toString();

                str_phone2 = et_phone.getText().toString();
                // Tags are reset on each submit so unchecked boxes contribute nothing; each
                // checked box adds its own text plus a comma.
                str_cheku = "";
                str_xiaofang = "";
                str_shuangqi = "";
                str_xiaoyuan = "";
                str_dixiashi = "";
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
                str_label = str_cheku + str_xiaofang + str_shuangqi + str_xiaoyuan + str_dixiashi;
                // Strips the trailing comma, so with two boxes checked "A,B," becomes "A,B". With
                // none checked the label stays empty and substring is skipped, since it would
                // otherwise get an end index of -1.
                if (str_label != null && !str_label.equals("")) {
                    str_label = str_label.substring(0, str_label.length() - 1);
                }
                Log.i("2222TAG", "onClick: " + str_label);

                str_verifyCode = et_verifyCode.getText().toString();
                //判断各个信息非空则执行if内的内容
                if (!str_name.equals("") && !str_louceng.equals("") && !str_huxing.equals("") && !str_zhuangxiu.equals("") && !str_fangben.equals("") && !str_mianji.equals("") && !str_price.equals("")) {
                    // 验证码已发出且已填写；是否正确由服务器在发布时核对
                    if (verifyCodeBean != null && verifyCodeBean.getCode() == 200 && !str_verifyCode.equals("")) {
                        // verifyCodeBean is only non-null after postVerifyCode ran, and that runs
                        // only after str_phone was set, so str_phone is non-null here. A mismatch
                        // means the field was edited after the code was sent.
                        if (str_phone.equals(str_phone2)) {
                            // All three photo slots must hold a compressed file before uploading.
                            if (file1 != null && file2 != null && file3 != null) {
                                postIssue();
                            } else {
                                ToastUtils.showToast(this, "房屋照片不能少于三张");
                            }

                        } else {
                            ToastUtils.showToast(IssueSellActivity.this, "请重新获取验证码");
                        }
                    } else {
                        ToastUtils.showToast(IssueSellActivity.this, "请输入正确的验证码");
                    }
                } else {
                    ToastUtils.showToast(IssueSellActivity.this, "请完善房源信息");
                }

                break;
            // The album and camera buttons live in the photo popup but share this listener; both
            // dismiss it first, which restores the background through its dismiss listener.
            case R.id.btn_album:
                popuPhoneW.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 1 marks an album result in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_photograph:
                popuPhoneW.dismiss();
                // Without camera permission the user is offered the app's system settings page
                // rather than a runtime request; with it, request code 2 launches the camera.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage("需要开启权限才能使用此功能")
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                } else {
                    // With no output Uri given, the camera returns a small bitmap in the "data"
                    // extra, which onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);

                }

                break;
            default:
                break;
        }
    }

    /**
     * 选择图片后的设置
     *
     * @param requestCode 相当于A界面的code
     * @param resultCode  是B界面的code
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; a null Intent skips both branches, leaving the slot as it
        // was.
        if (data != null) {
            switch (requestCode) {
                case 1: // 相册
                    // The picked Uri is decoded, shown in the slot chosen by index_img, and
                    // compressed into the file postIssue uploads for that slot.
                    bitmap = BitmapCompress.decodeUriBitmap(IssueSellActivity.this, data.getData());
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
                        default:
                            break;
                    }
                    break;
                case 2: // 拍摄
                    // The camera branch takes the bitmap from the extras and fills slots exactly
                    // as the album branch does; missing extras leave every slot unchanged.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bitmap = (Bitmap) bundle.get("data");//获取相机返回的数据，并转换为Bitmap图片格式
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
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 各个选项框的POPUP
     *
     * @param widht
     * @param height
     * @param dataList 数据
     * @param textView
     */
    private void popWindow(int widht, int height, final List<String> dataList, final TextView textView) {
        // Dims only through window alpha, without the dim flag; the dismiss listener below resets
        // it to 1.
        setBackgroundAlpha(0.7f);
        //加载popupwindow的布局
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.populayout, null, false);
        //选择框
        pickerscrlllview = popupLayout.findViewById(R.id.pickerSlv);
        //取消按钮
        tv_cancel = popupLayout.findViewById(R.id.tv_cancel);
        //标题
        tv_title = popupLayout.findViewById(R.id.tv_title);
        //确认按钮
        tv_ok = popupLayout.findViewById(R.id.tv_ok);
        //设置title
        tv_title.setText(str_title);

        //设置取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopuWindow.dismiss();
            }
        });
        //设置当前选项
        str_select = dataList.get(0);
        //设置不循环滚动
        pickerscrlllview.setNotLoop();
        //设置选项数据
        pickerscrlllview.setItems(dataList);
        //设置初始位置
        pickerscrlllview.setInitPosition(0);
        //创建popupwindow
        mPopuWindow = new PopupWindow(popupLayout, widht, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //背景色变回来
                setBackgroundAlpha(1f);
            }
        });
        //选择框滚动了之后的监听事件
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //获得选择的数据
                str_select = dataList.get(index);

            }
        });
        //设置确定按钮
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //若点击则更改对应的内容
                textView.setText(str_select);
                mPopuWindow.dismiss();
                textView.setTextColor(ContextCompat.getColor(IssueSellActivity.this, R.color.colorBlack));
            }
        });
    }

    /**
     * 发布房源信息和照片
     */
    public void postIssue() {
        // Multipart post of the fields snapshotted in onClick plus the three compressed files; the
        // phone sent is str_phone, the number the code went to, and tag(this) labels the request
        // with this activity.
        PostRequest postRequest = OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/issuanceSellHouse")
                .tag(this)
                .isMultipart(true)
                .params("cate", cate)
                .params("d_s_District", str_name)
                .params("d_s_floor", str_louceng)
                .params("d_s_Decoration", str_zhuangxiu)
                .params("phone", str_phone)
                .params("verifyCode", str_verifyCode)
                .params("d_s_fang_ben", str_fangben)
                .params("d_s_price", str_price)
                .params("d_s_hu_xing", str_huxing)
                .params("d_s_area", str_mianji)
                .params("d_s_label", str_label)
                .params("d_s_brief", str_intro)
                .params("image1", file1)
                .params("image2", file2)
                .params("image3", file3);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {
                    // The body is first parsed as JSON so a malformed reply lands in the
                    // JSONException branch, then Gson maps it to the bean. Code 200 shows the
                    // server message and closes the screen; any other code shows the message and
                    // keeps the form.
                    JSONObject jsonObject = new JSONObject(response.body());
                    Gson gson = new Gson();
                    issueSucceedBean = gson.fromJson(jsonObject.toString(), IssueSucceedBean.class);
                    if (issueSucceedBean.getCode() == 200) {
                        ToastUtils.showToast(IssueSellActivity.this, issueSucceedBean.getMessage());
                        finish();
                    } else {
                        ToastUtils.showToast(IssueSellActivity.this, issueSucceedBean.getMessage());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(IssueSellActivity.this, "出现异常，请重试");
                }
            }
        });
    }


    /**
     * 发送验证码的方法
     */
    public void postVerifyCode() {

        // OkHttp's enqueue is already asynchronous, so this thread only builds and queues the form
        // post of the phone and token.
        final OkHttpClient client = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RequestBody requestBody = new FormBody.Builder()
                        .add("phone", str_phone)
                        .add("token", "YOUR_TOKEN")
                        .build();
                final Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/sendShortMsg")
                        .header("root", "YOUR_ROOT_KEY")
                        .post(requestBody)
                        .build();
                // Both callbacks run off the UI thread, so toasts and the countdown are posted
                // with runOnUiThread; a CountDownTimer needs a thread with a Looper.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(IssueSellActivity.this, "出现异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // A reply Gson cannot parse sets verifyCodeBean to null, so a later submit
                        // is rejected as a wrong code.
                        String responseText = response.body().string();
                        Gson gson = new Gson();

                        try {
                            verifyCodeBean = gson.fromJson(responseText, VerifyCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            verifyCodeBean = null;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (verifyCodeBean == null) {
                                    ToastUtils.showToast(IssueSellActivity.this, "出现异常，请重试");
                                } else if (verifyCodeBean.getCode() == 200) {
                                    // Only a code-200 reply starts the 60-second countdown,
                                    // ticking once per second; other codes show the server
                                    // message.
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();
                                } else {
                                    ToastUtils.showToast(IssueSellActivity.this, verifyCodeBean.getMessage());
                                }
                            }
                        });
                    }
                });

            }
        }).start();

    }


    /**
     * Locks the code button while counting down and unlocks it when the time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_verifyCode.setClickable(false);
            // Integer division truncates, so 59,500 ms left shows as 59s.
            tv_verifyCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button text and makes it clickable again so a new code can be
            // requested.
            tv_verifyCode.setText("获取验证码");
            tv_verifyCode.setClickable(true);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes only window alpha, without the dim flag; the option pickers use it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 友盟页面统计
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume is paired with the pause report below for this activity's page statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * 选择相册或拍照的弹框
     */
    @SuppressLint("WrongConstant")
    private void popu_head() {
        // Built once at startup; its two buttons report to this activity's onClick, which tells
        // them apart by id.
        popview = LayoutInflater.from(this).inflate(R.layout.popu_head, null);

        btn_album = popview.findViewById(R.id.btn_album);
        btn_photograph = popview.findViewById(R.id.btn_photograph);
        btn_album.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);

        popuPhoneW = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so tapping outside closes it and triggers
        // poponDismissListener.
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());

        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 弹框消失后恢复背景透明度
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes the dimming applied when an image slot opened the photo popup.
            backgroundAlpha(1f);
        }

    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Full opacity also clears FLAG_DIM_BEHIND and any other value adds it, so the photo popup
        // both fades and dims the screen behind it.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

}
