package com.torrerel.zcqapp.push.manage;

import com.torrerel.zcqapp.push.register.PushDeviceUploader;

/**
 * Takes the token that a vendor push channel gives on registering.
 */
public class PushTokenManager {

    /** Sends the token to the server with this device's details. */
    public static void registerToken(String token) {
        PushDeviceUploader.uploadPushInfo(token);
    }
}
