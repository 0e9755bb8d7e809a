/*
 * Holds one clickable entry parsed from JSON (org.json or Gson), passes it between components as a
 * Parcelable, and opens a screen for it on click. Both JSON constructors go through parse, which
 * uses opt getters, so absent keys become empty strings or 0 instead of errors. performClick picks
 * the target by viewType: a web page given title and url, a single post given eventId, or a list
 * screen given title and eventId.
 */
package com.torrerel.zcqapp.update;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.torrerel.zcqapp.base.StoragePaths;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.users.ui.OperateActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.io.File;

import org.json.JSONObject;

public class SpalashModel implements Parcelable {

    /**
     * The viewType values performClick handles. optInt yields 0 for a missing or non-numeric
     * viewType, so such an entry is treated as TYPE_JOB; values other than 0, 1 and 2 make
     * performClick open nothing.
     */
    public final static int TYPE_JOB = 0;
    public final static int TYPE_JOB_LIST = 1;
    public final static int TYPE_H5 = 2;

    private String id;
    private String title;
    private int viewType;
    private String url;
    private String picture;
    private String eventId;

    public SpalashModel() {

    }

    public SpalashModel(JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Converts the Gson tree to text and reparses it with org.json so both sources share parse; a
     * JSONException from that constructor propagates to the caller.
     */
    public SpalashModel(JsonObject jsonObject) throws Exception {
        JSONObject json = new JSONObject(jsonObject.toString());
        parse(json);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so the two must change
     * together or values land in the wrong fields.
     */
    protected SpalashModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        viewType = in.readInt();
        url = in.readString();
        picture = in.readString();
        eventId = in.readString();
    }

    public static final Creator<SpalashModel> CREATOR = new Creator<SpalashModel>() {
        @Override
        public SpalashModel createFromParcel(Parcel in) {
            return new SpalashModel(in);
        }

        @Override
        public SpalashModel[] newArray(int size) {
            return new SpalashModel[size];
        }
    };

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Missing keys give empty strings or 0 rather than throwing. A null jsonObject ends in the
     * catch before any field changes, and any other failure keeps the fields already set.
     */
    public void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.optString(""));
            setTitle(jsonObject.optString("title"));
            setViewType(jsonObject.optInt("viewType"));
            setUrl(jsonObject.optString("url"));
            setPicture(jsonObject.optString("picture"));
            setEventId(jsonObject.optString("eventId"));
        } catch (Throwable ignored) {
        }
    }

    public String getFilePath() {
        return StoragePaths.getCacheDirPath() + File.separator;
    }

    private String getFilePathTemp() {
        return StoragePaths.getCacheDirPath() + File.separator;
    }

    /**
     * Starts an activity from the given one according to viewType; an unmatched type falls through
     * the switch and nothing opens.
     */
    public void performClick(BaseActivity activity){
        switch (this.viewType){
            case TYPE_H5:
                // The web screen receives the title, the url and a true share flag.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("h5_TITLE", this.title);
                intent.putExtra("h5_url",this.url);
                intent.putExtra("H5_SHARE",true);
                activity.startActivity(intent);
                break;
            case TYPE_JOB:
                PostInfoActivity.startActivity(activity, eventId);
                break;
            case TYPE_JOB_LIST:
                // Reuses the intent variable declared in the TYPE_H5 case, which Java allows
                // because switch cases share one scope; the list screen gets type 11, the title
                // and the eventId.
                intent = new Intent(activity, OperateActivity.class);
                intent.putExtra("TYPE", 11);
                intent.putExtra("TITLE", title);
                intent.putExtra("TITLE_NAME", eventId);
                activity.startActivity(intent);
                break;
        }
    }

    public String getId () {
        return id;
    }

    public void setId (String id) {
        this.id = id;
    }

    public String getTitle () {
        return title;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public int getViewType () {
        return viewType;
    }

    public void setViewType (int viewType) {
        this.viewType = viewType;
    }

    public String getUrl () {
        return url;
    }

    public void setUrl (String url) {
        this.url = url;
    }


    public String getPicture () {
        return picture;
    }

    public void setPicture (String picture) {
        this.picture = picture;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(viewType);
        dest.writeString(url);
        dest.writeString(picture);
        dest.writeString(eventId);
    }
}
