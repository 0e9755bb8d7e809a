package com.torrerel.zcqapp.utils;

/**
 * The app's version and channel, as {@link DensityUtils}.
 */
public class AppUtils extends DensityUtils {
}
