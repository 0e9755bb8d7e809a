/*
 * Holds the content of one share (title, description, image, links, bitmap, mini-program fields)
 * and is Serializable, so it can be passed as a whole. shareType defaults to the web-page kind.
 */
package com.torrerel.zcqapp.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

public class ShareItem implements Serializable {
    /**
     * shareType picks the share branch; TYPE_LIVE and TYPE_PLAY reuse the values 1 and 2 with a
     * separate meaning.
     */
    public static final int TYPE_H5 = 1, TYPE_IMAGE = 2;
    public static final int TYPE_LIVE = 1;//直播
    public static final int TYPE_PLAY = 2;//回放
    public int shareType = TYPE_H5;

    public String shareTitle, shareDesc, shareImageUrl, webpageUrl;
    private String shareWebUrl;
    public int wxShareType;
    public int ShareJobType = 0; //埋点分享类型
    public int miniProgramType = 0;
    public Bitmap shareBitmap;
    public String shareSingleDesc;
    public String miniProgramPath;


    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }


    /**
     * Either setter leaves shareWebUrl unchanged if an argument is empty; otherwise it appends the
     * ids to a fixed qrcode base, e.g. "c1" and "j9" add "&company=c1&jobId=j9".
     */
    public void setShareWebUrl(String companyId, String jobId) {
        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(jobId)) return;
        this.shareWebUrl = String.format("%s&company=%s&jobId=%s", "http://mis.example/us/v1/tools/qrcode?qrcodeType=1", companyId, jobId);
    }

    public void setShareBWebUrl(String guwenId, String jobId) {
        if (TextUtils.isEmpty(guwenId) || TextUtils.isEmpty(jobId)) return;
        this.shareWebUrl = String.format("%s&guwenId=%s&jobId=%s", "http://mis.example/us/v1/tools/qrcode?qrcodeType=1", guwenId, jobId);
    }

    public ShareItem() {
    }
}
