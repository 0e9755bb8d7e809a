package com.torrerel.zcqapp.utils;

/**
 * The day folder of upload keys, as {@link DensityUtils#getUploadFolder()}.
 */
public class DateUtil extends DensityUtils {
}
