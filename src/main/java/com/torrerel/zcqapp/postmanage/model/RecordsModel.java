/*
 * Holds one selectable list entry (id, name, icon, pinyin, level, parent id and an extra string)
 * plus a public check flag. It can be built from a JSON object or restored from a Parcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RecordsModel implements Parcelable
{

    /**
     * Selection flag. The no-arg constructor sets it false and it travels through the Parcel, but
     * the JSON constructor never sets it, so there it stays at the field default of false.
     */
    public boolean check;

    private long id;
    private String name;
    private String icon;
    private String pinyin;
    private int level;
    private long parent;
    private String exta;


    public RecordsModel()
    {
        check = false;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or reordering a field in
     * only one of the two methods shifts every later read.
     */
    protected RecordsModel(Parcel in)
    {
        // check travels as a single byte, and any nonzero value means true.
        check = in.readByte() != 0;
        id = in.readLong();
        name = in.readString();
        icon = in.readString();
        pinyin = in.readString();
        level = in.readInt();
        parent = in.readLong();
        exta = in.readString();
    }

    public static final Creator<RecordsModel> CREATOR = new Creator<RecordsModel>()
    {
        @Override
        public RecordsModel createFromParcel(Parcel in)
        {
            return new RecordsModel(in);
        }

        @Override
        public RecordsModel[] newArray(int size)
        {
            return new RecordsModel[size];
        }
    };

    /**
     * Any throwable from parse is swallowed, so the object keeps the fields set before the failure
     * and defaults for the rest.
     */
    public RecordsModel(JSONObject obj)
    {
        try
        {
            parse(obj);
        }
        catch (Throwable t)
        {
        }
    }

    /**
     * The opt getters do not throw for a missing key: an absent number becomes 0 and an absent
     * string becomes empty. For example, a record with no "parent" key reads as parent 0.
     */
    private void parse(JSONObject obj)
    {
        setId(obj.optLong("id"));
        setName(obj.optString("name"));
        setIcon(obj.optString("icon"));
        setPinyin(obj.optString("pinyin"));
        setLevel(obj.optInt("level"));
        setParent(obj.optLong("parent"));
        setExta(obj.optString("exta"));
    }


    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public String getPinyin()
    {
        return pinyin;
    }

    public void setPinyin(String pinyin)
    {
        this.pinyin = pinyin;
    }


    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getParent()
    {
        return parent;
    }

    public void setParent(long parent)
    {
        this.parent = parent;
    }

    public String getExta()
    {
        return exta;
    }

    public void setExta(String exta)
    {
        this.exta = exta;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The boolean is written as byte 1 or 0, which the Parcel constructor turns back into true
        // or false.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(pinyin);
        dest.writeInt(level);
        dest.writeLong(parent);
        dest.writeString(exta);
    }
}
