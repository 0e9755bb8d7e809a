/*
 * Carries one story item (id, status, title, url, image and creation time) that can be filled from
 * a JSON object or sent through a Parcel. createAt is written to the Parcel last and read back
 * last, even though it is declared second.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoryModel implements Parcelable
{

    private long id;
    private long createAt;
    private int status;
    private String title,url,image;

    public StoryModel()
    {
    }

    /**
     * Unlike RecordsModel, the error handling sits inside parse itself, so this constructor never
     * sees an exception.
     */
    public StoryModel(JSONObject obj)
    {
        parse(obj);
    }

    /**
     * createAt is read last here to match writeToParcel. Both sequences must keep the same order
     * and types.
     */
    protected StoryModel(Parcel in)
    {
        id = in.readLong();
        status = in.readInt();
        title = in.readString();
        url = in.readString();
        image = in.readString();
        createAt = in.readLong();
    }

    public static final Creator<StoryModel> CREATOR = new Creator<StoryModel>()
    {
        @Override
        public StoryModel createFromParcel(Parcel in)
        {
            return new StoryModel(in);
        }

        @Override
        public StoryModel[] newArray(int size)
        {
            return new StoryModel[size];
        }
    };



    /**
     * Public, so an existing instance can be refilled in place. Missing keys give 0 or empty
     * strings, and any throwable is swallowed, leaving later fields unchanged.
     */
    public void parse(JSONObject obj){
        try
        {
            setId(obj.optLong("id"));
            setStatus(obj.optInt("status"));
            setTitle(obj.optString("title"));
            setUrl(obj.optString("url"));
            setImage(obj.optString("image"));
            setCreateAt(obj.optLong("createAt"));
        }
        catch (Throwable t){
        }
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public long getCreateAt()
    {
        return createAt;
    }

    public void setCreateAt(long createAt)
    {
        this.createAt = createAt;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order here defines the read order in the Parcel constructor: long, int, three
        // strings, then long.
        dest.writeLong(id);
        dest.writeInt(status);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeLong(createAt);
    }
}
