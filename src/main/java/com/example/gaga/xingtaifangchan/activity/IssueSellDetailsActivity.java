/*
 * Shows one sale listing. The listing id from the launching intent is posted to the server. A
 * code-200 JSON reply is parsed with Gson into IssueSellDetailsBean, which fills the text fields,
 * ticks the feature icons, starts the image banner and turns phone numbers in tv_phone into
 * clickable spans. onCreate fixes the order: init finds the views, initData reads f_r_id, and only
 * then postOkHttp sends the request, so the request carries the id and the callback finds every
 * view set. Any other code shows a toast and closes the screen, while a reply that fails to parse
 * only shows a toast.
 */
package com.example.gaga.xingtaifangchan.activity;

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
import com.example.gaga.xingtaifangchan.bean.IssueSellDetailsBean;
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

public class IssueSellDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back;
    private String f_r_id;   //出租出售信息的ID
    /**
     * Set only from a code-200 reply; the banner Runnable reads it afterwards.
     */
    private IssueSellDetailsBean issueSellDetailsBean;
    private Banner banner;
    /**
     * Banner image URLs, copied from the reply's image list inside the UI Runnable before
     * banner.setImages.
     */
    private List<String> imgList = new ArrayList<>();
    private TextView tv_context,tv_name,tv_floor,tv_apartment,tv_renovation,tv_premises,tv_area,tv_price,tv_phone;
    /**
     * Feature icons; each one gets the checked_on background when its label word appears in the
     * reply's d_s_label.
     */
    private ImageView img_cheku,img_xiaofang,img_shuangqi,img_xiaoyuan,img_dixiashi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_sell_details);
        init();
        initData();
        postOkHttp();
    }
    public void init(){
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        tv_context = findViewById(R.id.tv_context);
        tv_name = findViewById(R.id.tv_name);
        tv_floor = findViewById(R.id.tv_floor);
        tv_apartment = findViewById(R.id.tv_apartment);
        tv_renovation = findViewById(R.id.tv_renovation);
        tv_premises = findViewById(R.id.tv_premises);
        tv_area = findViewById(R.id.tv_area);
        tv_price = findViewById(R.id.tv_price);
        tv_phone = findViewById(R.id.tv_phone);
        img_cheku = findViewById(R.id.img_cheku);
        img_xiaofang = findViewById(R.id.img_xiaofang);
        img_shuangqi = findViewById(R.id.img_shuangqi);
        img_xiaoyuan = findViewById(R.id.img_xiaoyuan);
        img_dixiashi = findViewById(R.id.img_dixiashi);
    }
    public void initData(){
        // getStringExtra returns null if the launching intent has no f_r_id extra.
        f_r_id = getIntent().getStringExtra("f_r_id");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    //网络请求
    private void postOkHttp(){
        // The request is tagged with this activity, so OkGo can cancel it by that tag; the listing
        // id is its only parameter.
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/SellHouseDetails").tag(this)
                .params("f_r_id" , f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not valid JSON, or has no integer code, throws
                            // JSONException and goes to the catch below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            Gson gson = new Gson();
                            if (jsonObject.getInt("code") ==200){
                                // Gson parses the same JSON text into the bean; the code check
                                // above keeps non-200 replies from being mapped.
                                issueSellDetailsBean = gson.fromJson(jsonObject.toString(),IssueSellDetailsBean.class);
                                tv_context.setText(issueSellDetailsBean.getData().getD_s_title());
                                tv_name.setText(issueSellDetailsBean.getData().getD_s_District());
                                tv_floor.setText(issueSellDetailsBean.getData().getD_s_floor());
                                tv_apartment.setText(issueSellDetailsBean.getData().getD_s_hu_xing());
                                tv_renovation.setText(issueSellDetailsBean.getData().getD_s_Decoration());
                                tv_premises.setText(issueSellDetailsBean.getData().getD_s_fang_ben());
                                // A square-metre unit is appended to the area, so 89 is shown as
                                // 89(㎡).
                                tv_area.setText(issueSellDetailsBean.getData().getD_s_area()+"(㎡)");
                                tv_price.setText(issueSellDetailsBean.getData().getD_s_price());
                                // BufferType.SPANNABLE makes getText return a Spannable, and the
                                // cast to Spannable further down depends on it.
                                tv_phone.setText(issueSellDetailsBean.getData().getD_s_phone(), TextView.BufferType.SPANNABLE);
                                // A null or empty label string skips the loop, so every icon keeps
                                // its layout background.
                                if (issueSellDetailsBean.getData().getD_s_label() !=null && !issueSellDetailsBean.getData().getD_s_label().equals("")){
                                    // Labels are split on either an ASCII or a full-width comma,
                                    // so A,B，C gives three items. An item ticks its icon only when
                                    // it equals one of the five words exactly, with no surrounding
                                    // spaces.
                                    List<String> items = Arrays.asList(issueSellDetailsBean.getData().getD_s_label().split(",|，"));
                                    for (int i = 0; i < items.size(); i ++){
                                        if (items.get(i).equals("车库")){
                                            img_cheku.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if (items.get(i).equals("小房")){
                                            img_xiaofang.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if (items.get(i).equals("双气")){
                                            img_shuangqi.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if (items.get(i).equals("小院")){
                                            img_xiaoyuan.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if (items.get(i).equals("地下室")){
                                            img_dixiashi.setBackgroundResource(R.drawable.checked_on);
                                        }
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The code is checked again on the parsed bean before the
                                        // banner is filled.
                                        if (issueSellDetailsBean.getCode() == 200){
                                            // Image URLs are appended in reply order, so the
                                            // banner pages follow that order.
                                            for (int i = 0; i < issueSellDetailsBean.getData().getD_s_images().size(); i ++){
                                                imgList.add(issueSellDetailsBean.getData().getD_s_images().get(i));
                                            }
                                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                            //设置图片加载器
                                            banner.setImageLoader(new GlideImageLoader());
                                            //设置图片网址或地址的集合
                                            banner.setImages(imgList);
                                            //设置轮播的动画效果
                                            banner.setBannerAnimation(Transformer.DepthPage);
                                            //设置轮播间隔时间
                                            banner.isAutoPlay(true);
                                            // Pages advance every 5000 ms, that is, every five
                                            // seconds.
                                            banner.setDelayTime(5000);
                                            //设置指示器的位置
                                            banner.setIndicatorGravity(BannerConfig.CENTER);
                                            //banner设置方法全部调用完毕时最后调用
                                            banner.start();

                                            //设置点击事件
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {

                                                }
                                            });
                                        }
                                    }
                                });
                                // Mobile pattern: a 1, then a digit from 2 to 9, then nine more
                                // digits, eleven in all, e.g. 13812345678.
                                Pattern patternPhone = Pattern.compile("[1][23456789]\\d{9}");
                                // Landline pattern: exactly seven digits with no digit directly
                                // before or after, so 1234567 matches but no seven-digit run
                                // inside 13812345678 does.
                                Pattern patternTel = Pattern.compile("(?<!\\d)\\d{7}(?!\\d)");
                                // With an empty scheme prefix, each link's URL is just the matched
                                // digits, which are later passed to MyURLSpanUtils.
                                Linkify.addLinks(tv_phone, patternPhone, "");
                                Linkify.addLinks(tv_phone, patternTel, "");
                                // 先得到textview的文本
                                CharSequence text = tv_phone.getText();
                                // 得到text的长度
                                int end = text.length();
                                // 将text作为spannable，以便设置span
                                Spannable sp = (Spannable) text;
                                // 得到所有的URLSpan
                                URLSpan[] old_spans = sp.getSpans(0, end, URLSpan.class);
                                // 创建新的SpannableStringBuilder作为原text的拷贝来编辑
                                SpannableStringBuilder spb = new SpannableStringBuilder(text);
                                // 首相尝试删除所有URLSpan
                                spb.clearSpans();
                                // Each Linkify span is replaced by a MyURLSpanUtils span over the
                                // same range, built from the matched number and this activity, so
                                // taps go through that class rather than the default URLSpan.
                                for (URLSpan span : old_spans) {
                                    spb.setSpan(new MyURLSpanUtils(span.getURL(),IssueSellDetailsActivity.this), sp.getSpanStart(span),
                                            sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                // Setting the copy as the text leaves only the new spans on
                                // tv_phone.
                                tv_phone.setText(spb);
                            }else {
                                // Any code other than 200 closes the screen after the toast.
                                ToastUtils.showToast(IssueSellDetailsActivity.this,"暂无详情");
                                finish();
                            }
                        } catch (JSONException e) {
                            // On a parse failure the screen stays open, keeping whatever views
                            // were already filled.
                            e.printStackTrace();
                            ToastUtils.showToast(IssueSellDetailsActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }
}
