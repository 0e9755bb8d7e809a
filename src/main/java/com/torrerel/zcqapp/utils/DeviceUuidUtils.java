package com.torrerel.zcqapp.utils;

/**
 * The device's id, as {@link DeviceInfo}.
 */
public class DeviceUuidUtils extends DeviceInfo {
}
