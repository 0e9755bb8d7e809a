package com.torrerel.zcqapp.base.popupWindow;

public class PopupWindowBase {}
