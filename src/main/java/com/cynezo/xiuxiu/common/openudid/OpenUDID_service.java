/*
 * Bound service whose binder answers every transaction the same way. It reads the openudid string
 * from the private openudid_prefs preferences and writes it back to the caller, or writes null
 * when no value is stored.
 */
package com.cynezo.xiuxiu.common.openudid;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {
    @Override
    public IBinder onBind(final Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(final int code, final Parcel data,
                                      final Parcel reply, final int flags) {
                SharedPreferences prefs = getSharedPreferences(
                        "openudid_prefs", MODE_PRIVATE);
                // The reply order is fixed: first the int read from the request parcel, then the
                // id string; the transaction code and flags are not examined.
                reply.writeInt(data.readInt());
                reply.writeString(prefs.getString("openudid", null));
                return true;
            }
        };
    }
}
