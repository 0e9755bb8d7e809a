package com.torrerel.zcqapp.utils;

/**
 * Unit conversion, as {@link DensityUtils}.
 */
public class DisplayUtils extends DensityUtils {
}
