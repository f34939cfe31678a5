/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: a shared
 * message with its title, description, thumbnail and media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    private static final int THUMB_LENGTH_LIMIT = 32 * 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** 缩略图按JPEG压缩后存入thumbData */
    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    final boolean checkArgs() {
        return (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024)
                && mediaObject != null && mediaObject.checkArgs();
    }

    public interface IMediaObject {
        boolean checkArgs();
    }
}
