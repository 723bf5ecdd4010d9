// Stand-in for Baidu autoupdate (com.baidu.autoupdatesdk.CPUpdateDownloadCallback): progress of a package download.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onStop();

    void onFail(Throwable error, String content);

    void onDownloadComplete(String aSavePath);
}
