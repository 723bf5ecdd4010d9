// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): share(params) opens the system share chooser with
// the title as subject and "text url" as text (url from setUrl, else setTitleUrl).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final Context context;

    Platform(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public void share(ShareParams params) {
        String url = params.url != null ? params.url : params.titleUrl;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        send.putExtra(Intent.EXTRA_TEXT, params.text != null ? params.text + " " + url : url);
        Intent chooser = Intent.createChooser(send, name);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private Bitmap imageData;
        private String url;
        private String site;
        private String siteUrl;
        /**
         * imageUrl, imageData, site, siteUrl and shareType are stored, but share never reads them,
         * while ShareSDK passes them on to the target platform.
         */
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
