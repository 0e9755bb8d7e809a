package com.torrerel.zcqapp.postmanage.widget;

import com.torrerel.zcqapp.users.ui.MainCompanyCardview;

/**
 * Hears that a list's header card has bound its banners (the business home's MainCompanyCardview).
 */
public interface HeaderCardListener {
    void bindHeaderCardview(MainCompanyCardview view);
}
