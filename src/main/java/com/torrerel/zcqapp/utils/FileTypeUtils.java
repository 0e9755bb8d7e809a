package com.torrerel.zcqapp.utils;

public class FileTypeUtils {}
