package com.torrerel.zcqapp.users.util;

public class AlbumUtils {}
