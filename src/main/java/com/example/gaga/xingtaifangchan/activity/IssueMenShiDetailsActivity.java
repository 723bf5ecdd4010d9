/*
 * Shows the details of one shop listing. onCreate binds the views, reads the listing id from the
 * launching intent, then posts that id to the server. The reply's JSON is parsed with Gson into
 * IssueMenShiDetailsBean, which fills the text views and an auto-playing image banner. Phone
 * numbers in the phone view become clickable spans handled by MyURLSpanUtils. onDestroy cancels
 * any request still tagged with this activity.
 */
package com.example.gaga.xingtaifangchan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gaga.xingtaifangchan.R;
import com.example.gaga.xingtaifangchan.bean.IssueMenShiDetailsBean;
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
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
    发布门市详情
 */
public class IssueMenShiDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Banner banner;
    private TextView tv_context;//标题
    private TextView tv_area;//面积
    private TextView tv_price;//价格
    private TextView tv_phone;//联系方式
    private TextView tv_address;//地址
    /**
     * Set from the "f_r_id" intent extra in initData and sent as the request parameter; it stays
     * null if the extra is absent.
     */
    private String f_r_id;
    /**
     * Assigned only when the reply code is 200, before the banner Runnable reads it.
     */
    private IssueMenShiDetailsBean issueMenShiDetailsBean;
    /**
     * Collects the image addresses from the reply in order; the banner is given this list.
     */
    private List<String> imgList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before the request so the callback can write to them,
        // and the id is read before it is sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_men_shi_details);
        init();
        initData();
        postOkHttp();
    }

    /*
        初始化控件
     */
    public void init(){
        // Only the back icon gets this activity as click listener, so onClick only needs to handle
        // its id.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        tv_context = findViewById(R.id.tv_context);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
    }

    /*
        接收传过来的数据
     */
    public void initData(){
        Intent intent = getIntent();
        // getStringExtra returns null when the intent has no such extra.
        f_r_id = intent.getStringExtra("f_r_id");
    }

    /*
        点击事件
     */
    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /*
        门市详情
     */
    private void postOkHttp(){
        // Tagging the request with this activity lets onDestroy cancel it by the same tag.
        OkGo.<String>post("http://203.0.113.1/xthouse/index.php/index/SiteDetails")
                .tag(this)
                .params("f_r_id",f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            // Only code 200 fills the screen. Any other code shows a toast and
                            // closes the activity. A JSONException shows a toast, and the views
                            // keep their layout text.
                            if(jsonObject.getInt("code")==200){
                                // The whole reply object is parsed again into the bean; the code
                                // check above used the raw JSONObject.
                                issueMenShiDetailsBean = gson.fromJson(jsonObject.toString(),IssueMenShiDetailsBean.class);
                                tv_context.setText(issueMenShiDetailsBean.getData().getD_site_title());
                                tv_address.setText(issueMenShiDetailsBean.getData().getD_site_address());
                                // The unit is appended to the area text, so "120" is shown as
                                // "120(㎡)".
                                tv_area.setText(issueMenShiDetailsBean.getData().getD_site_area() + "(㎡)");
                                // A null or empty price skips both branches, and tv_price keeps
                                // the text from the layout.
                                if (issueMenShiDetailsBean.getData().getD_site_price() != null && !issueMenShiDetailsBean.getData().getD_site_price().equals("")){
                                    // A whole-number 0 is shown as 面议; any other text (e.g. "1.5"
                                    // or "面议") is shown as it is.
                                    if (issueMenShiDetailsBean.getData().getD_site_price().matches("[+-]?0+")){
                                        tv_price.setText("面议");
                                    } else {
                                        tv_price.setText(issueMenShiDetailsBean.getData().getD_site_price());
                                    }
                                }
                                tv_phone.setText(issueMenShiDetailsBean.getData().getD_site_phone());
                                // The Runnable fills the banner after the text views are set.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This check repeats the reply code test, so the banner is
                                        // built only for a code 200 reply.
                                        if(issueMenShiDetailsBean.getCode()==200){
                                            // Each image address is appended in the order the
                                            // reply lists it.
                                            for (int i = 0;i < issueMenShiDetailsBean.getData().getD_s_images().size(); i++){
                                                imgList.add(issueMenShiDetailsBean.getData().getD_s_images().get(i));
                                            }
                                            //    设置banner样式
                                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                            //    设置图片加载器
                                            banner.setImageLoader(new GlideImageLoader());
                                            //    设置图片集合
                                            banner.setImages(imgList);
                                            //    设置banner动画效果
                                            banner.setBannerAnimation(Transformer.DepthPage);
                                            //    设置自动轮播
                                            banner.isAutoPlay(true);
                                            //    设置轮播时间
                                            banner.setDelayTime(5000);
                                            //    设置指示器位置（当banner模式中有指示器时）
                                            banner.setIndicatorGravity(BannerConfig.CENTER);
                                            //    banner设置方法全部调用完毕时最后调用
                                            banner.start();
                                            //    设置点击事件
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {
                                                }
                                            });
                                        }
                                    }
                                });
                                // Matches 11 digits starting with 1 and then 2 to 9 (mobile
                                // style). The second pattern matches a run of exactly 7 digits
                                // (landline style), not the start of a longer number.
                                Pattern phonePattern = Pattern.compile("[1][23456789]\\d{9}");
                                Pattern telPattern = Pattern.compile("(?<!\\d)\\d{7}(?!\\d)");
                                // With an empty scheme prefix, each link's URL is just the matched
                                // digits. Running both patterns covers mobile-style and 7-digit
                                // numbers in one text.
                                Linkify.addLinks(tv_phone, phonePattern,"");
                                Linkify.addLinks(tv_phone, telPattern,"");
                                // The text is read back because Linkify has replaced it with a
                                // version that carries URLSpans when anything matched.
                                CharSequence text = tv_phone.getText();
                                // 没有匹配到号码时文本不是Spannable
                                if (text instanceof Spannable) {
                                    // The spans are rebuilt over the whole text, from 0 to its
                                    // length.
                                    int end = text.length();
                                    Spannable spannable = (Spannable) text;
                                    // These are the URLSpans Linkify added; their start and end
                                    // positions are read from the original spannable.
                                    URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                                    // The copy drops every span so that only the custom spans
                                    // added below remain.
                                    ssb.clearSpans();
                                    for (URLSpan span : urlSpans) {
                                        // Each custom span covers the same range as the Linkify
                                        // span it replaces and gets the activity as its context,
                                        // so a tap is handled by MyURLSpanUtils instead of the
                                        // default URLSpan. EXCLUSIVE_INCLUSIVE makes text inserted
                                        // at a span's end become part of the span.
                                        ssb.setSpan(new MyURLSpanUtils(span.getURL(),IssueMenShiDetailsActivity.this), spannable.getSpanStart(span), spannable.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    }
                                    // Setting the rebuilt text replaces the Linkify version shown
                                    // in the view.
                                    tv_phone.setText(ssb);
                                }
                            }else{
                                // For a code other than 200, the toast is shown and the activity
                                // closes at once, so the user never sees an empty screen.
                                ToastUtils.showToast(IssueMenShiDetailsActivity.this,"暂无详情");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After this toast the activity stays open showing its layout text; no
                            // retry is made.
                            ToastUtils.showToast(IssueMenShiDetailsActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops a pending request, so its callback does not write to views of a
        // destroyed activity.
        OkGo.getInstance().cancelTag(this);
    }
}
