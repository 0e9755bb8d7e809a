/*
 * Carries a picked file's absolute path and name through the intent that returns the picker's
 * result, as a Parcelable.
 */
package com.valvador.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file the picker returns: its path and its name.
 */
public class EssFile implements Parcelable {
    private final String absolutePath;
    private final String name;

    public EssFile(File file) {
        // A relative File is resolved against the working directory here.
        absolutePath = file.getAbsolutePath();
        name = file.getName();
    }

    protected EssFile(Parcel in) {
        // Reads in the order writeToParcel writes, path then name; changing one order without the
        // other swaps the two fields.
        absolutePath = in.readString();
        name = in.readString();
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absolutePath);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform reads this field to rebuild the EssFile list from the result intent.
     */
    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
