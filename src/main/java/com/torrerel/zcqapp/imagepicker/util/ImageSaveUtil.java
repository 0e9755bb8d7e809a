package com.torrerel.zcqapp.imagepicker.util;

public class ImageSaveUtil {}
