/*
 * Moves the shared page's fields between a JSON object, getters and setters, and a Parcel passed
 * between Android components. writeToParcel writes the four strings and then the int, and the
 * Parcel constructor reads them back in the same order. Those two methods must change together.
 */
package com.torrerel.zcqapp.chitchat.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A shared web page in a chat: title, digest, picture and link. type tells where it was shared
 * from (3: the share popup).
 */
public class ChatH5Moedel implements Parcelable {
    private String title;
    private String digest;
    private String image;
    private String url;
    private int type;

    public ChatH5Moedel() {
    }

    /**
     * Missing keys give "" (type 0).
     */
    public ChatH5Moedel(JSONObject object) {
        title = object.optString("title");
        digest = object.optString("digest");
        image = object.optString("image");
        url = object.optString("url");
        // Android's optInt also reads a numeric string such as "3"; anything it cannot read gives
        // 0.
        type = object.optInt("type");
    }

    protected ChatH5Moedel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: title, digest, image, url, type.
        title = in.readString();
        digest = in.readString();
        image = in.readString();
        url = in.readString();
        type = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeInt(type);
    }

    /**
     * Android looks up a public static CREATOR to rebuild the object from a Parcel; newArray makes
     * typed arrays.
     */
    public static final Creator<ChatH5Moedel> CREATOR = new Creator<ChatH5Moedel>() {
        @Override
        public ChatH5Moedel createFromParcel(Parcel in) {
            return new ChatH5Moedel(in);
        }

        @Override
        public ChatH5Moedel[] newArray(int size) {
            return new ChatH5Moedel[size];
        }
    };
}
