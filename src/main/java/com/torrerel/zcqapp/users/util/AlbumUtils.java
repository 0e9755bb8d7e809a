package com.torrerel.zcqapp.users.util;

import com.torrerel.zcqapp.users.image.BitmapUtils;

/**
 * Saving pictures to the phone's album, as {@link BitmapUtils#saveBitmapToAlbum}.
 */
public class AlbumUtils extends BitmapUtils {
}
