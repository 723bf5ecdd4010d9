/*
 * Shows the details of one rental listing. onCreate calls three methods in a set order: init finds
 * the views and wires the back button, initData reads the listing id from the intent, and
 * postOkHttp posts that id to the server. On a response with code 200, the JSON is parsed with
 * Gson into IssueRentDetailsBean. The code then fills the text fields, marks a feature icon for
 * each known label, and starts an image banner. Phone numbers in tv_phone become MyURLSpanUtils
 * links. Any other code shows a toast and closes the activity, and unparsable JSON shows an error
 * toast.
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
import com.example.gaga.xingtaifangchan.bean.IssueRentDetailsBean;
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

public class IssueRentDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_back;
    private Banner banner;
    private TextView tv_context;
    private TextView tv_name;
    private TextView tv_floor;
    private TextView tv_apartment;
    private TextView tv_renovation;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_phone;
    private TextView tv_address;
    private ImageView img_cheku, img_xiaofang, img_shuangqi, img_xiaoyuan;
    private ImageView img_dixiashi, img_jiaju, img_jiadian;
    /**
     * Listing id taken from the "f_r_id" intent extra by initData and sent as the request
     * parameter of the same name. It is null when the extra is absent.
     */
    private String f_r_id;

    private IssueRentDetailsBean issueRentDetailsBean;
    /**
     * Image URLs fed to the banner. Each successful response appends to this list, and nothing
     * here ever clears it.
     */
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_rent_details);
        // initData must run before postOkHttp because the request reads f_r_id. init must run
        // before the response arrives because the callback writes into the views it finds.
        init();
        initData();
        postOkHttp();
    }

    //控件的实具化
    public void init(){
        iv_back= this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        banner=this.findViewById(R.id.banner);
        tv_context=this.findViewById(R.id.tv_context);
        tv_name=this.findViewById(R.id.tv_name);
        tv_floor=this.findViewById(R.id.tv_floor);
        tv_apartment=this.findViewById(R.id.tv_apartment);
        tv_renovation=this.findViewById(R.id.tv_renovation);
        tv_area=this.findViewById(R.id.tv_area);
        tv_price=this.findViewById(R.id.tv_price);
        tv_phone=this.findViewById(R.id.tv_phone);
        tv_address=this.findViewById(R.id.tv_address);
        img_cheku=this.findViewById(R.id.img_cheku);
        img_xiaofang=this.findViewById(R.id.img_xiaofang);
        img_shuangqi=this.findViewById(R.id.img_shuangqi);
        img_xiaoyuan=this.findViewById(R.id.img_xiaoyuan);
        img_dixiashi=this.findViewById(R.id.img_dixiashi);
        img_jiaju=this.findViewById(R.id.img_jiaju);
        img_jiadian=this.findViewById(R.id.img_jiadian);
    }

    /**
     * 获取传入的房源id
     */
    public void initData(){
        f_r_id=getIntent().getStringExtra("f_r_id");
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener, so every other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 向服务器请求数据
     */
    private void postOkHttp() {
        // The request is tagged with this activity and carries the listing id as form parameter
        // "f_r_id".
        OkGo.<String>post("http://203.0.113.10/xthouse/index.php/index/RentHouseDetails")
                .tag(this)
                .params("f_r_id",f_r_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A body that is not JSON, or that has no integer "code", throws
                            // JSONException. That is handled by the catch below, which leaves the
                            // activity open.
                            JSONObject jsonObject=new JSONObject(response.body());
                            Gson gson=new Gson();
                            // Only code 200 fills the screen. Any other code shows "暂无详情" and
                            // finishes the activity.
                            if(jsonObject.getInt("code")==200){
                                issueRentDetailsBean = gson.fromJson(jsonObject.toString(), IssueRentDetailsBean.class);
                                tv_context.setText(issueRentDetailsBean.getData().getD_r_title());
                                tv_name.setText(issueRentDetailsBean.getData().getD_r_District());
                                tv_floor.setText(issueRentDetailsBean.getData().getD_r_floor());
                                tv_apartment.setText(issueRentDetailsBean.getData().getD_r_hu_xing());
                                tv_renovation.setText(issueRentDetailsBean.getData().getD_r_Decoration());
                                tv_address.setText(issueRentDetailsBean.getData().getD_r_address());
                                // The area gets a unit suffix, so "90" becomes "90(㎡)".
                                tv_area.setText(issueRentDetailsBean.getData().getD_r_area()+"(㎡)");
                                tv_price.setText(issueRentDetailsBean.getData().getD_r_price());
                                // SPANNABLE makes getText return a Spannable. Linkify needs that
                                // to attach links, and the cast further down depends on it.
                                tv_phone.setText(issueRentDetailsBean.getData().getD_r_phone(), TextView.BufferType.SPANNABLE);
                                // A null or empty label string leaves every feature icon at its
                                // layout default.
                                if(issueRentDetailsBean.getData().getD_r_label()==null||issueRentDetailsBean.getData().getD_r_label().equals("")){

                                }else {
                                    // Labels are split on either an ASCII comma or a full-width
                                    // comma. For example, "车库，家具,家电" gives three labels, which
                                    // mark the garage, furniture and appliance icons. Matching
                                    // uses exact equals, so a label with extra spaces or unknown
                                    // text marks nothing. A repeated label just sets the same
                                    // background again.
                                    List<String> labels=Arrays.asList(issueRentDetailsBean.getData().getD_r_label().split(",|，"));
                                    for (int i=0;i<labels.size();i++){
                                        if(labels.get(i).equals("车库")){
                                            img_cheku.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if(labels.get(i).equals("小房")){
                                            img_xiaofang.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if(labels.get(i).equals("双气")){
                                            img_shuangqi.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if(labels.get(i).equals("小院")){
                                            img_xiaoyuan.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if(labels.get(i).equals("地下室")){
                                            img_dixiashi.setBackgroundResource(R.drawable.checked_on);
                                        }
                                        if(labels.get(i).equals("家具")){
                                            img_jiaju.setBackgroundResource(R.drawable.checked_on);
                                        }
                                            if(labels.get(i).equals("家电")){
                                                img_jiadian.setBackgroundResource(R.drawable.checked_on);
                                        }
                                    }
                                }
                                // The banner setup is posted with runOnUiThread. It rechecks the
                                // parsed bean's own code, which is 200 here because the raw JSON
                                // check above already passed.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (issueRentDetailsBean.getCode() == 200){
                                            // Every image URL from the response is appended to
                                            // imgList in server order, and this list becomes the
                                            // banner's image source.
                                            for(int i=0;i<issueRentDetailsBean.getData().getD_s_images().size();i++) {
                                                imgList.add(issueRentDetailsBean.getData().getD_s_images().get(i));
                                            }
                                            //设置banner样式
                                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                                            //设置图片加载器
                                            banner.setImageLoader(new GlideImageLoader());
                                            //设置图片链接
                                            banner.setImages(imgList);
                                            //设置banner动画效果
                                            banner.setBannerAnimation(Transformer.DepthPage);
                                            //设置是否自动轮播
                                            banner.isAutoPlay(true);
                                            //设置轮播时间
                                            banner.setDelayTime(5000);
                                            //设置指示器位置（当banner模式中有指示器时）
                                            banner.setIndicatorGravity(BannerConfig.CENTER);
                                            //banner设置方法全部调用完毕时最后调用
                                            banner.start();
                                            // Taps on banner images are registered but do nothing.
                                            banner.setOnBannerListener(new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {

                                                }
                                            });
                                        }
                                    }
                                });
                                //给手机号、电话号码加链接
                                Pattern phonePattern = Pattern.compile("[1][23456789]\\d{9}");
                                // The pattern above matches 11-digit mobile numbers starting with
                                // 1 then a digit 2–9, e.g. "13812345678"; this one matches a run
                                // of exactly seven digits, e.g. "2345678", not the start of a
                                // longer number.
                                Pattern telPattern = Pattern.compile("(?<!\\d)\\d{7}(?!\\d)");

                                // With an empty scheme, each link's URL is just the matched
                                // digits, such as "13812345678". Here the 11-digit mobile numbers
                                // are linked.
                                Linkify.addLinks(tv_phone, phonePattern, "");
                                // The second pass links seven-digit numbers. The lookarounds stop
                                // it from matching inside an 11-digit mobile number that the first
                                // pass already linked.
                                Linkify.addLinks(tv_phone, telPattern, "");

                                // Linkify attached plain URLSpans; the steps below swap each for a
                                // MyURLSpanUtils over the same range so taps go through it. The
                                // text was set Spannable, so the cast holds with no link too.
                                CharSequence text = tv_phone.getText();
                                // The length bounds the span search, so every link anywhere in the
                                // text is found.
                                int end = text.length();
                                Spannable sp = (Spannable) text;
                                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                                // The builder copies both the text and its spans, so the spans are
                                // cleared next and only the replacement links remain. Without
                                // that, each range would carry both a plain URLSpan and a
                                // MyURLSpanUtils.
                                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                                ssb.clearSpans();
                                for (URLSpan url : urls) {
                                    MyURLSpanUtils myURLSpan = new MyURLSpanUtils(url.getURL(), IssueRentDetailsActivity.this);
                                    // Each replacement keeps the original link's start, end and
                                    // URL, and gets the activity as its context.
                                    // EXCLUSIVE_INCLUSIVE lets text typed at a span's end extend
                                    // it.
                                    ssb.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                // Setting the builder replaces the displayed text. The digits look
                                // the same, but taps now reach MyURLSpanUtils.
                                tv_phone.setText(ssb);
                            }else {
                                ToastUtils.showToast(IssueRentDetailsActivity.this,"暂无详情");
                                finish();
                            }
                        } catch (JSONException e) {
                            // When parsing fails, the trace is logged and a retry toast is shown,
                            // and the activity stays open with whatever was already filled in.
                            e.printStackTrace();
                            ToastUtils.showToast(IssueRentDetailsActivity.this, "出现异常，请重试");
                        }
                    }
                });
    }

}
