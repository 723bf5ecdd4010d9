/*
 * Lets the user publish a shop listing with three photos, an address, an area, a price, a
 * description and a phone number confirmed by an SMS code. Every tap goes through the one onClick
 * switch. The three image slots share one photo-source popup, and index_img records which slot the
 * later onActivityResult fills with a compressed file (file1..file3). The price field opens a
 * bottom picker and only accepts typing after the custom entry is chosen. The code request runs
 * off the UI thread and stores verifyCodeBean, which must carry code 200 before the publish branch
 * calls postIssue to send everything as a multipart form.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
 * The activity is its own click listener, so the image slots, the popup buttons, back, get-code
 * and publish all share the switch in onClick.
 */
public class IssueMenShiActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;                  //返回按钮

    @BindView(R.id.et_address)
    EditText et_address;               //门市地址

    @BindView(R.id.et_mianji)
    EditText et_mianji;               //门市面积

    @BindView(R.id.et_price)
    EditText et_price;               //门市租金/转让费

    @BindView(R.id.et_phone)
    EditText et_phone;               //联系电话--11位

    @BindView(R.id.et_verifyCode)
    EditText et_verifyCode;         //短信验证码输入框

    @BindView(R.id.tv_verifyCode)
    TextView tv_verifyCode;         //获取验证码


    @BindView(R.id.bt_issue)
    Button bt_issue;                //发布门市

    @BindView(R.id.tv_price_title)
    TextView tv_price_title;        //门市价格title

    @BindView(R.id.et_intro)
    EditText et_intro;               //门市简介


    /**
     * initData sets its text from the current classify string.
     */
    @BindView(R.id.tv_bar_title ) TextView tv_bar_title ;

    /**
     * 以下属性用于处理图片上传
     */
    private ImageView img_01, img_02, img_03;
    /**
     * These buttons live inside the photo-source popup, and popu_head routes them to this
     * activity's onClick.
     */
    private Button btn_album, btn_photograph;
    private LinearLayout popupLayout;
    private LoopView pickerscrlllview;
    private TextView tv_title,tv_ok,tv_cancel;
    /**
     * These are snapshots of the form, taken when publish is tapped, and postIssue sends these
     * values rather than the live field text.
     */
    private String str_price,str_title,str_select,str_address,str_mianji,str_intro,str_verifyCode;
    private InputMethodManager imm;
    /**
     * While this is 1, a tap on the price field opens the picker. It becomes 2 once custom is
     * confirmed, which lets the user type, and losing focus sets it back to 1.
     */
    private int ET_PRICE_FLAG=1;            //1.选择价格  2自定义价格
    /**
     * It stays -1 until an image slot is tapped, and onActivityResult changes nothing while it is
     * outside 1..3.
     */
    private int index_img = -1;             //当前选择的图片序号
    private Bitmap bitmap = null;

    /**
     * popWindow可用属性
     */
    private View popview;
    /**
     * popuPhoneW is built once in popu_head and reused, while mPopuWindow is rebuilt on every
     * price tap.
     */
    private PopupWindow popuPhoneW,mPopuWindow;

    /**
     * 图片文件
     */
    private List<String> listPrice = new ArrayList<>();
    /**
     * These are the compressed uploads for slots 1..3, and publishing needs all three to be
     * non-null.
     */
    File file1, file2, file3;

    /**
     * 验证码相关属性
     */
    private VerifyCodeBean verifyCodeBean;
    /**
     * This countdown is started after a successful code request and keeps the get-code view
     * unclickable until it finishes.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_menshi);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, so the bound fields are null before this line.
        ButterKnife.bind(this);

        initView();             //实例化控件

        initData();

        // The photo-source popup must exist before any image slot can be tapped, because onClick
        // shows popuPhoneW directly.
        popu_head();

        iv_back.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        bt_issue.setOnClickListener(this);
        initOnClick();

    }

    /**
     * The image slots are looked up by hand rather than bound, and each one routes to onClick.
     */
    public void initView() {
        img_01 = findViewById(R.id.img_01);
        img_02 = findViewById(R.id.img_02);
        img_03 = findViewById(R.id.img_03);

        img_01.setOnClickListener(this);
        img_02.setOnClickListener(this);
        img_03.setOnClickListener(this);
    }

    /**
     * The titles follow Commend's classify string: the rental category shows a price per month,
     * and the sale category shows a price in units of ten thousand yuan. Any other value keeps the
     * layout's text.
     */
    private void initData() {
        if ("门市旺铺场地租/转".equals(Commend.getClassify())) {
            tv_price_title.setText("价格(元/月)" );
            tv_bar_title.setText("发布旺铺租转房源" );

        }
        if ("门市旺铺场地出售".equals(Commend.getClassify())) {
            tv_price_title.setText("价格(万元)" );
            tv_bar_title.setText("发布旺铺出售房源" );
        }

        listPrice.add("面议");
        listPrice.add("自定义");

    }

    private void initOnClick() {
        // The field is not focusable at first, so a tap fires the click listener and opens the
        // picker instead of the keyboard.
        et_price.setFocusable(false);
        et_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ET_PRICE_FLAG == 1){
                    str_title = "价格"  ;
                    // The keyboard is hidden before the bottom popup appears.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    popWindow(ScreenUtils.getScreenWidth(IssueMenShiActivity.this),
                            ScreenUtils.getScreenHeight(IssueMenShiActivity.this), listPrice, et_price);

                }
            }
        });

        et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves after a custom entry, the field goes back to picker mode, so
                // the next tap opens the list again. The typed text is kept.
                if(!hasFocus ) {
                    ET_PRICE_FLAG = 1 ;
                    et_price.setFocusable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_01:
                // index_img tells onActivityResult which slot to fill. The 0.5 dim set here is
                // undone by poponDismissListener when the popup closes.
                index_img = 1;
                popuPhoneW.showAtLocation(img_01, Gravity.CENTER, 0, 0);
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
                popuPhoneW.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");// 相片类型
                // Request code 1 selects the gallery branch in onActivityResult, which reads the
                // picked image's Uri.
                startActivityForResult(intent, 1);//请求码，可做分支判断
                break;
            case R.id.btn_photograph:
                popuPhoneW.dismiss();
                //请求相机权限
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
                } else { //直接调用相机
                    //照相的requestCode是2
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                }
                break;
            case R.id.iv_back:
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_verifyCode:
                // This records the number the code is sent to, and the publish branch later
                // compares it with the field text.
                str_phone = et_phone.getText().toString();
                //判断被输入的字符串的长度
                if (str_phone.length()!=11||str_phone==null){
                    ToastUtils.showToast(this,"请输入正确的手机号" );
                }else {
                    // postVerifyCode reads str_phone from its own thread.
                    postVerifyCode();
                }
                break;
            case R.id.bt_issue:
                //1.联系方式  2门市地址  3面积 4房租 5验证码
                str_address = et_address.getText( ).toString()  ;
                str_mianji = et_mianji.getText( ).toString()  ;
                str_price = et_price.getText( ).toString()  ;
                str_intro = et_intro.getText( ).toString()  ;

                str_phone2 = et_phone.getText( ).toString()  ;
                str_verifyCode = et_verifyCode.getText().toString();

                // Address, area and price must be non-empty, while the description may be left
                // empty.
                if("".equals(str_address ) || "".equals(str_mianji ) || "".equals(str_price )){
                    ToastUtils.showToast(this,"请完善房源信息" );
                }else {
                    // The checks run in a fixed order: first the three photos, then the code
                    // state, then the phone match. Only the first failure is reported.
                    if(file1 != null && file2 != null && file3 != null){
                        // 验证码须已发出并已填写；是否正确由服务器在发布时核对
                        if(verifyCodeBean == null || verifyCodeBean.getCode() != 200 || "".equals(str_verifyCode)){
                            ToastUtils.showToast(this, "请输入正确的验证码");
                        }else {
                            // For example, if the code was sent to one number and the field was
                            // then edited to another, the re-request toast appears and nothing is
                            // published.
                            if(str_phone.equals(str_phone2)){
                                postIssue() ;
                            }else {
                                ToastUtils.showToast(this, "请重新获取验证码");
                            }
                        }
                    }else {
                        ToastUtils.showToast(this,"房屋照片不能少于三张" );
                    }

                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //这里要判断data是否为空
        if (data != null) {
            switch (requestCode) {
                case 1: //相册请求码
                    // The gallery image is decoded from its Uri, and index_img picks the slot.
                    // Choosing a filled slot again replaces both its image and its file.
                    bitmap = BitmapCompress.decodeUriBitmap(this, data.getData());
                    switch (index_img) {
                        case 1:
                            img_01.setImageBitmap(bitmap);
                            // The view shows the decoded bitmap, while the compressed file is what
                            // gets uploaded.
                            file1 = BitmapCompress.compressImage(bitmap);//优化图片大小
                            break;
                        case 2:
                            img_02.setImageBitmap(bitmap);
                            file2 = BitmapCompress.compressImage(bitmap);//优化图片大小
                            break;
                        case 3:
                            img_03.setImageBitmap(bitmap);
                            file3 = BitmapCompress.compressImage(bitmap);//优化图片大小
                            break;
                    }
                    break;
                case 2: //相机请求码
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // This is the camera's thumbnail Bitmap, which goes through the same slot
                        // and compression steps as the gallery path.
                        bitmap = (Bitmap) bundle.get("data");
                        switch (index_img) {
                            case 1:
                                img_01.setImageBitmap(bitmap);
                                file1 = BitmapCompress.compressImage(bitmap);//优化图片大小
                                break;
                            case 2:
                                img_02.setImageBitmap(bitmap);
                                file2 = BitmapCompress.compressImage(bitmap);//优化图片大小
                                break;
                            case 3:
                                img_03.setImageBitmap(bitmap);
                                file3 = BitmapCompress.compressImage(bitmap);//优化图片大小
                                break;
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Each call inflates a new bottom sheet holding a non-looping wheel over dataList, and OK
     * writes the choice into et_price.
     */
    private void popWindow(int width, int height, final List<String> dataList, EditText editText) {
        setBackgroundAlpha(0.7f);
        // The wheel always starts at the first entry, so str_select is preset to it in case the
        // user confirms without scrolling.
        final int position = 0;
        popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.populayout, null, false);
        pickerscrlllview = popupLayout.findViewById(R.id.pickerSlv);
        tv_cancel=popupLayout.findViewById(R.id.tv_cancel);
        tv_title=popupLayout.findViewById(R.id.tv_title);
        tv_ok=popupLayout.findViewById(R.id.tv_ok);

        tv_title.setText(str_title);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopuWindow.dismiss();
            }
        });

        str_select = dataList.get(position);
        pickerscrlllview.setNotLoop();
        pickerscrlllview.setItems(dataList);
        pickerscrlllview.setInitPosition(position);
        pickerscrlllview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                str_select = dataList.get(index);

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom clears the field, switches to typing mode, takes focus and forces the
                // keyboard visible. Any other entry becomes the price text, so confirming without
                // scrolling writes "面议".
                if(str_select.equals( "自定义" )){
                    et_price.setText("");
                    ET_PRICE_FLAG = 2;
                    et_price.setFocusable(true);
                    et_price.setFocusableInTouchMode(true);
                    et_price.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }else {
                    et_price.setText(str_select);
                }
                mPopuWindow.dismiss();
                et_price.setTextColor(ContextCompat.getColor(IssueMenShiActivity.this, R.color.colorBlack));
            }
        });
        //显示在屏幕底部，没有偏移量
        mPopuWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopuWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopuWindow.showAtLocation(popupLayout, Gravity.BOTTOM, 0, 0);
        mPopuWindow.update();
        mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

    }

    /**
     * 设置窗口背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired here and in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private String str_phone,str_phone2;

    private IssueSucceedBean issueSucceedBean;  //门市IssueMenShiActivity 发布成功实体类

    /**
     * 请求发布门市租转
     */

    public void postIssue() {
        // The request is multipart so that the three files travel as parts. phone is str_phone,
        // the number the code was sent to. On code 200 the server message is shown and the screen
        // closes; any other code shows the message and keeps the form.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/issuanceSite")
                .tag(this)
                .isMultipart(true)
                .params("cate", Commend.getClassify())
                .params("d_site_area", str_mianji)
                .params("d_site_price", str_price)
                .params("d_site_address", str_address)
                .params("phone", str_phone)
                .params("verifyCode", str_verifyCode)
                .params("d_site_brief", str_intro)
                .params("image1", file1)
                .params("image2", file2)
                .params("image3", file3)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Parsing into a JSONObject first makes a malformed body throw
                            // JSONException, which is caught below, before Gson maps the same
                            // text.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            issueSucceedBean = gson.fromJson(jsonObject.toString(), IssueSucceedBean.class);
                            if (issueSucceedBean.getCode() == 200) {
                                ToastUtils.showToast(IssueMenShiActivity.this, issueSucceedBean.getMessage());
                                finish();
                            } else {
                                ToastUtils.showToast(IssueMenShiActivity.this, issueSucceedBean.getMessage());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(IssueMenShiActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }
    /**
     * 获取验证码
     */
    public void postVerifyCode() {
        // A new client is made for each request. Because enqueue is asynchronous, the callbacks
        // arrive on an OkHttp thread and post their UI work with runOnUiThread.
        final OkHttpClient client = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The form carries the phone and a token, and a "root" header is added to the
                // request.
                RequestBody formbody = new FormBody.Builder()
                        .add("phone",str_phone)
                        .add("token","YOUR_API_TOKEN").build();        //上传表单参数

                Request request = new Request.Builder()
                        .url("http://203.0.113.10/xthouse/index.php/index/sendShortMsg")
                        .header("root", "doc_xthouse")      //上传请求头参数
                        .post(formbody).build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(IssueMenShiActivity.this, "出现异常，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        // If Gson fails to parse the body, verifyCodeBean is set to null, so the
                        // publish check refuses until a later request succeeds.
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
                                // Code 200 starts the countdown, while any other code shows the
                                // server's message and leaves the view clickable.
                                if (verifyCodeBean == null) {
                                    ToastUtils.showToast(IssueMenShiActivity.this, "出现异常，请重试");
                                } else if (verifyCodeBean.getCode() == 200) {
                                    // The countdown runs for 60000 ms in 1000 ms steps, and each
                                    // tick shows the remaining milliseconds divided by 1000, so
                                    // 42500 shows "42s".
                                    timeCount = new TimeCount(60000, 1000);
                                    timeCount.start();

                                } else {
                                    ToastUtils.showToast(IssueMenShiActivity.this, verifyCodeBean.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * popu_head注册layout里控件的事件
     */
    @SuppressLint("WrongConstant")
    private void popu_head() {
        // The sheet is inflated once and kept in popview, and its two buttons share the activity's
        // click switch.
        popview = LayoutInflater.from(this).inflate(R.layout.popu_head, null );
        btn_album = popview.findViewById(R.id.btn_album);
        btn_photograph = popview.findViewById(R.id.btn_photograph);

        btn_album.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);

        /**
         * WRAP_CONTENT 也就是包裹内容
         * MATCH_PARENT 也就是填充父窗口
         */
        popuPhoneW = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popuPhoneW.setFocusable(true);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popuPhoneW.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popuPhoneW.setOutsideTouchable(true);
        popuPhoneW.setBackgroundDrawable(new BitmapDrawable());
        // Closing the sheet by any route, whether a button or an outside touch, restores full
        // alpha and clears the dim.
        popuPhoneW.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // A value of exactly 1 clears the dim flag, and any other value adds it, so the window
        // both fades and dims behind.
        if (bgAlpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * This restores the window after the photo-source sheet closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //自定义TimeCount计时器
    class TimeCount extends CountDownTimer {
        //第一个参数：总时间   第二个参数：计时周期
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are disabled on every tick, so no new code can be requested during the 60
            // seconds.
            tv_verifyCode.setClickable(false);
            tv_verifyCode.setText((millisUntilFinished / 1000) + "s");

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label and clicks are restored so the user can ask for a
            // new code.
            tv_verifyCode.setText("获取验证码");
            tv_verifyCode.setClickable(true);
        }
    }
}
