/*
 * Maps a service key string to its logo drawable id, falling back to a generic placeholder for any
 * other key.
 */
package com.britenex.share.utils;

import com.britenex.share.Drawable2;

public class LogoIconMapper {

    public static int getLogoIcon(String resName) {
        // Matching is exact and case-sensitive, so "Amazon" gets the placeholder; "flixster" and
        // "rt" share one logo, as do "facebook" and "fb", and a null resName throws
        // NullPointerException.
        if (resName.equals("amazon"))
            return Drawable2.ic_md_logo_amazon;
        else if (resName.equals("google"))
            return Drawable2.ic_md_logo_google;
        else if (resName.equals("flixster"))
            return Drawable2.ic_md_logo_rt;
        else if (resName.equals("rt"))
            return Drawable2.ic_md_logo_rt;
        else if (resName.equals("imdb"))
            return Drawable2.ic_md_logo_imdb;
        else if (resName.equals("twitter"))
            return Drawable2.ic_md_logo_twitter;
        else if (resName.equals("facebook"))
            return Drawable2.ic_md_logo_fb;
        else if (resName.equals("fb"))
            return Drawable2.ic_md_logo_fb;
        else if (resName.equals("zillow"))
            return Drawable2.ic_md_logo_zillow;
        else if (resName.equals("dropbox"))
            return Drawable2.ic_md_logo_dropbox;
        else
            return Drawable2.ph48_android;
    }
}
