package com.bilibili.magicasakura.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the theming library's ThemeUtils, which no package registry serves. Only the member
 * this app calls is here: it reads the colour resource as it is, through the support library.
 */
public class ThemeUtils {

    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
