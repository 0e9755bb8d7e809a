/*
 * Exposes a content provider whose standard query, insert, update, delete and getType methods
 * return null or 0, so `call` is the only entry point with behavior, dispatching on a method name.
 * A write request passes its argument to `refreshUserModel`, which swaps in a fresh `UserModel`
 * when the argument is empty. Every call hands back the same extras Bundle it received, unchanged.
 */
package com.torrerel.zcqapp.users;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torrerel.zcqapp.users.model.UserModel;

public class UserInfoProvider extends ContentProvider {

    /**
     * Model held for the provider's lifetime; `refreshUserModel` is the only code that replaces
     * it.
     */
    private UserModel userModel = new UserModel();

    public static final Uri authorityUri = Uri.parse(String.format("content://%s", UserInfoProvider.class.getName()));

    @Override
    public boolean onCreate() {
        // Returns false from onCreate; the model is already built by its field initializer.
        return false;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Names other than the two cases fall through without effect, and a null method name makes
        // the string switch throw NullPointerException.
        switch(method){
            case "METHOD_WRITE_USERINFO":
                if(refreshUserModel(arg)){
                }
                break;
            case "METHOD_READ_USERINFO":
                break;
        }
        return extras;
    }

    /**
     * Returns true unless the body throws; a non-empty arg leaves the current model in place.
     */
    private boolean refreshUserModel(String arg) {
        try {
            if(TextUtils.isEmpty(arg)){
                userModel = new UserModel();
            }

            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

}
