package com.torrerel.zcqapp.imagepicker.zoom;

public class PhotoView {}
