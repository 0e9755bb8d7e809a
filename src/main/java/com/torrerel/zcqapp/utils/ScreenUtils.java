package com.torrerel.zcqapp.utils;

/**
 * Screen sizes and the status bar, as {@link DensityUtils}.
 */
public class ScreenUtils extends DensityUtils {
}
