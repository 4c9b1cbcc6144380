package com.britenex.share.mod.theme;

/**
 * Action bar colours, indexed by the theme int (pref key_default_theme4, default 18):
 * the 19 Material palette colours of the colour chooser.
 */
public class ThemeColors {

    /** 500 shades */
    public static final int[] colors = {
            0xFFF44336, // red
            0xFFE91E63, // pink
            0xFF9C27B0, // purple
            0xFF673AB7, // deep purple
            0xFF3F51B5, // indigo
            0xFF2196F3, // blue
            0xFF03A9F4, // light blue
            0xFF00BCD4, // cyan
            0xFF009688, // teal
            0xFF4CAF50, // green
            0xFF8BC34A, // light green
            0xFFCDDC39, // lime
            0xFFFFEB3B, // yellow
            0xFFFFC107, // amber
            0xFFFF9800, // orange
            0xFFFF5722, // deep orange
            0xFF795548, // brown
            0xFF9E9E9E, // grey
            0xFF607D8B  // blue grey
    };

    /** 700 shades of the same colours */
    public static final int[] primaryColors = {
            0xFFD32F2F,
            0xFFC2185B,
            0xFF7B1FA2,
            0xFF512DA8,
            0xFF303F9F,
            0xFF1976D2,
            0xFF0288D1,
            0xFF0097A7,
            0xFF00796B,
            0xFF388E3C,
            0xFF689F38,
            0xFFAFB42B,
            0xFFFBC02D,
            0xFFFFA000,
            0xFFF57C00,
            0xFFE64A19,
            0xFF5D4037,
            0xFF616161,
            0xFF455A64
    };
}
