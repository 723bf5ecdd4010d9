/*
 * Shows the details of one day-rent listing whose id arrives in the launching Intent. onCreate
 * binds the views, reads the id and posts it to the server. When the JSON reply has code 200, Gson
 * maps it onto a bean that fills the text fields, marks amenity icons from a comma-separated label
 * string, loads the image banner and turns phone numbers into custom link spans. Other codes close
 * the screen with a toast, and onDestroy cancels the request by its tag.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.IssueRizuDetailsBean;
import com.example.gaga.xingtaifangchan.utils.GlideImageLoader;
import com.example.gaga.xingtaifangchan.utils.MyURLSpanUtils;
import com.example.gaga.xingtaifangchan.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back arrow registered in init reports its clicks to
 * onClick on this same object.
 */
public class IssueRizuDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_context;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_price;
    private TextView tv_phone;
    /**
     * Last parsed response; the Runnable posted in postOkHttp reads it again to fill the banner.
     */
    private IssueRizuDetailsBean issueRizuDetailsBean;
    /**
     * Banner image URLs, collected from the response and passed to the banner as one collection.
     */
    private List<String> imgList = new ArrayList<>();
    private Banner banner;
    /**
     * Listing id from the launching Intent, sent as the request parameter, so it must be set
     * before postOkHttp runs.
     */
    private String d_id;
    private ImageView iv_back;
    /**
     * Amenity icons; the response handler only switches one to the checked_on background when its
     * label appears and never switches it back.
     */
    private ImageView img_kongtiao;
    private ImageView img_wifi;
    private ImageView img_dianshi;
    private ImageView img_diannao;
    private ImageView img_reshui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_rizu_details);
        init();
        initData();
        postOkHttp();
    }

    public void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        tv_context = findViewById(R.id.tv_context);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_floor);
        tv_price = findViewById(R.id.tv_price);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        img_kongtiao = findViewById(R.id.img_kongtiao);
        img_wifi = findViewById(R.id.img_wifi);
        img_dianshi = findViewById(R.id.img_dianshi);
        img_diannao = findViewById(R.id.img_diannao);
        img_reshui = findViewById(R.id.img_reshui);
    }

    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the Intent has no "d_id" extra.
        d_id = intent.getStringExtra("d_id");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so this is the only branch.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /*
     * 请求日租详情并显示
     */
    private void postOkHttp() {
        // Tagged with this activity so onDestroy can cancel it by the same tag; d_id is the only
        // parameter sent.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/DayRentDetails")
                .tag(this)
                .params("d_id", d_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is parsed once to check code; getInt throws JSONException
                            // when the key is missing or not numeric, which lands in the catch
                            // below. Gson then maps the same JSON onto the bean.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            //数据处理（显示详情并标记配套设施）
                            if (jsonObject.getInt("code") == 200) {
                                issueRizuDetailsBean = gson.fromJson(jsonObject.toString(), IssueRizuDetailsBean.class);
                                tv_context.setText(issueRizuDetailsBean.getData().getD_d_Introduction());
                                tv_name.setText(issueRizuDetailsBean.getData().getD_d_shop());
                                tv_address.setText(issueRizuDetailsBean.getData().getD_d_address());
                                tv_price.setText(issueRizuDetailsBean.getData().getD_d_price());
                                // Stored as a Spannable buffer so Linkify can attach spans to this
                                // text below.
                                tv_phone.setText(issueRizuDetailsBean.getData().getD_d_phone(), TextView.BufferType.SPANNABLE);

                                if (issueRizuDetailsBean.getData().getD_d_label()!=null&&!issueRizuDetailsBean.getData().getD_d_label().equals("")){
                                    // Splits on an ASCII or full-width comma, so "空调,wifi，电视"
                                    // gives three labels; the checks below use exact equality, so
                                    // " wifi" with a leading space turns no icon on.
                                    List<String> labels= Arrays.asList(issueRizuDetailsBean.getData().getD_d_label().split(",|，"));

                                    // Each label is compared with all five names; unknown labels
                                    // are ignored and a repeated label only sets the same
                                    // background again.
                                    for (int i=0;i<labels.size();i++){
                                        if (labels.get(i).equals("空调")){
                                            img_kongtiao.setBackgroundResource(R.drawable.checked_on);
                                        }if (labels.get(i).equals("wifi")){
                                            img_wifi.setBackgroundResource(R.drawable.checked_on);
                                        }if (labels.get(i).equals("电视")){
                                            img_dianshi.setBackgroundResource(R.drawable.checked_on);
                                        }if (labels.get(i).equals("电脑")){
                                            img_diannao.setBackgroundResource(R.drawable.checked_on);
                                        }if (labels.get(i).equals("24小时热水")){
                                            img_reshui.setBackgroundResource(R.drawable.checked_on);
                                        }
                                    }
                                }
                                // Banner setup is posted as a Runnable; its code check repeats the
                                // one above against the bean's parsed copy of the same value.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (issueRizuDetailsBean.getCode() == 200) {

                                            // Appends each image URL to imgList in the order the
                                            // server sent them.
                                            for (int i = 0; i < issueRizuDetailsBean.getData().getD_s_images().size(); i++) {
                                                imgList.add(issueRizuDetailsBean.getData().getD_s_images().get(i));
                                            }
                                            //设置指示器样式
                                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                            //设置图片加载器
                                            banner.setImageLoader(new GlideImageLoader());
                                            //设置图片集合
                                            banner.setImages(imgList);
                                            //设置轮播样式
                                            banner.setBannerAnimation(Transformer.DepthPage);
                                            //设置自动轮播
                                            banner.isAutoPlay(true);
                                            //设置轮播图时间间隔
                                            banner.setDelayTime(5000);
                                            //设置指示器位置
                                            banner.setIndicatorGravity(BannerConfig.CENTER);
                                            //banner 设置方法全部调用完毕时最后调用
                                            banner.start();

                                            //Banner设置点击事件
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                // Empty handler, so tapping a banner image does
                                                // nothing.
                                                @Override
                                                public void OnBannerClick(int position) {
                                                }
                                            });
                                        }
                                    }
                                });

                                //电话号码显示为超链接
                                Pattern phonePattern = Pattern.compile("[1][23456789]\\d{9}");//手机号段
                                // Example: "13812345678" matches only phonePattern (1, then 2-9,
                                // then nine digits); in "0319-1234567" telPattern takes "1234567",
                                // while its lookarounds reject any seven digits inside a longer
                                // run.
                                Pattern telPattern = Pattern.compile("(?<!\\d)\\d{7}(?!\\d)");//固定座机是7数字，不匹配更长号码的前7位
                                // With an empty scheme each link's URL is just the matched digits,
                                // and that is what the custom spans below receive.
                                Linkify.addLinks(tv_phone, phonePattern, "");//手机匹配
                                Linkify.addLinks(tv_phone, telPattern, "");//座机匹配
                                //电话超链接处理
                                CharSequence text = tv_phone.getText();
                                int end = text.length();
                                // The text was set Spannable, so this holds even with no link.
                                Spannable spannable = (Spannable) text;
                                // Collects the URLSpans Linkify added for both patterns.
                                URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                                // clearSpans drops every span copied with the text, including
                                // Linkify's default URLSpans, so each number ends up carrying only
                                // the custom span added next.
                                ssb.clearSpans(); // 重要步骤
                                for (URLSpan urlSpan : urlSpans) {
                                    MyURLSpanUtils myURLSpan = new MyURLSpanUtils(urlSpan.getURL(), IssueRizuDetailsActivity.this);
                                    // Each custom span covers the same range as the Linkify span
                                    // it replaces; EXCLUSIVE_INCLUSIVE means text inserted at the
                                    // span's end would extend it, while text at its start would
                                    // not.
                                    ssb.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                // Replaces the displayed text with the rebuilt copy, so the custom
                                // spans are now the links on screen.
                                tv_phone.setText(ssb);


                            } else {
                                // Any code other than 200 shows a "no details" toast and closes
                                // the screen.
                                ToastUtils.showToast(IssueRizuDetailsActivity.this, "暂无详情");
                                finish();
                            }
                        } catch (JSONException e) {
                            // A parse failure shows a retry toast but leaves the screen open with
                            // whatever fields were already set.
                            e.printStackTrace();
                            ToastUtils.showToast(IssueRizuDetailsActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, which is how postOkHttp tags its request, so
        // a pending detail request stops when the screen closes.
        OkGo.getInstance().cancelTag(this);
    }
}
