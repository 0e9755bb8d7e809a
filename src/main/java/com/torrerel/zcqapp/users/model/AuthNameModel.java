/*
 * Holds an id, a name, an integer status and a user name, parsed from JSON with defaults in place
 * of exceptions. It is passed between components as a Parcel, and the read and write sequences
 * must match: three strings around one int.
 */
package com.torrerel.zcqapp.users.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrerel.zcqapp.utils.DebugConfig;

import org.json.JSONObject;

public class AuthNameModel implements Parcelable {

    private String id;
    private String name;
    private int status;
    private String userName;

    public AuthNameModel() {}

    public AuthNameModel(JSONObject obj) {
        parseJson(obj);
    }

    /**
     * Absent keys give "" for the strings and 0 for status, while a JSON null string value comes
     * back as the text "null". Any Throwable, including the one a null obj causes, is caught and
     * printed only when DebugConfig.debug is true.
     */
    private void parseJson(JSONObject obj) {
        try {
            setId(obj.optString("id"));
            setName(obj.optString("name"));
            setStatus(obj.optInt("status"));
            setUserName(obj.optString("userName"));
        } catch (Throwable e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // --------------------Parcelable impl---------------------------
    protected AuthNameModel(Parcel in) {
        // Reads id, name, status and userName in the same sequence writeToParcel writes them;
        // status is the only int.
        id = in.readString();
        name = in.readString();
        status = in.readInt();
        userName = in.readString();
    }

    public static final Creator<AuthNameModel> CREATOR = new Creator<AuthNameModel>() {
        @Override
        public AuthNameModel createFromParcel(Parcel in) {
            return new AuthNameModel(in);
        }

        @Override
        public AuthNameModel[] newArray(int size) {
            return new AuthNameModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(userName);
    }
}
