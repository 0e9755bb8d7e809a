package com.torrerel.zcqapp.utils;

/**
 * Unit conversion, as {@link DensityUtils}.
 */
public class DisplayUtil extends DensityUtils {
}
