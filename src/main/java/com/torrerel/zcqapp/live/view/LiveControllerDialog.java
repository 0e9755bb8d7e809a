/*
 * Empty FrameLayout base whose protected constructor only passes the context to super.
 */
package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.widget.FrameLayout;

public class LiveControllerDialog extends FrameLayout
{
    protected LiveControllerDialog(Context context)
    {
        super(context);
    }
}
