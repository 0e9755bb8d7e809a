package com.torrerel.zcqapp.utils;

/**
 * Unit conversion, as {@link DensityUtils}.
 */
public class SizeUtils extends DensityUtils {
}
