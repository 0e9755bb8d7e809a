/*
 * Makes a round single-colour portrait as a PNG data uri, with the colour chosen from the user
 * key's hash and one uri cached per colour.
 */
package com.torrerel.commonbase.rongyun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Portraits for IM users who have none.
 */
public class PortraitUtils {

    private static final int[] COLORS = {0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE8684A, 0xFF6DC8EC, 0xFF9270CA};
    /**
     * Keyed by palette colour, so it holds at most six uris; the synchronized method guards it.
     */
    private static final Map<Integer, String> PORTRAITS = new HashMap<>();

    /**
     * A data: uri of a plain round portrait whose colour follows the user id, so that each user
     * keeps one colour.
     */
    public static synchronized String getDefaultPortrait(UserInfo userInfo) {
        // With no user id the name is used; a null name becomes the text "null".
        String key = userInfo.getUserId() != null ? userInfo.getUserId() : String.valueOf(userInfo.getName());
        // The remainder runs from -5 to 5, and abs maps it to an index from 0 to 5.
        int color = COLORS[Math.abs(key.hashCode() % COLORS.length)];
        String portrait = PORTRAITS.get(color);
        if (portrait == null) {
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.TRANSPARENT);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // Radius 48 centred at 48,48 fills the 96-px square edge to edge.
            new Canvas(bitmap).drawCircle(48, 48, 48, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            portrait = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            PORTRAITS.put(color, portrait);
        }
        return portrait;
    }
}
