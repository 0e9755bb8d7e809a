package com.torrerel.zcqapp.webview.beans;

/**
 * Posted when a page asks for an image upload; it carries nothing.
 */
public class EmptyHolder {
}
