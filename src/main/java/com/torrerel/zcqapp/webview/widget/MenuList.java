/*
 * Wraps a list of menu models in a public field; the constructor stores the given list reference.
 */
package com.torrerel.zcqapp.webview.widget;

import com.torrerel.zcqapp.webview.model.MenuModel;

import java.util.ArrayList;

public class MenuList {
    public MenuList(ArrayList<MenuModel> models) {
        menus = models;
    }

    public ArrayList<MenuModel> menus;
}
