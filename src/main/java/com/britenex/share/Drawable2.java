/*
 * Constants that copy drawable resource ids from the share library's R class, so the library's
 * code can refer to these drawables through one class under these names.
 */
package com.britenex.share;

/** R.drawable ids of the share library, under the names its classes use. */
public final class Drawable2
{
    /**
     * Each value is read from com.britenex.share.R.drawable, so adding a constant here needs a
     * drawable of the same name in the share library, or the build fails.
     */
    public static final int	 bt_gen_nnn = com.britenex.share.R.drawable.bt_gen_nnn;
    public static final int	 bt_gen_ynn = com.britenex.share.R.drawable.bt_gen_ynn;
    public static final int	 bt_gen_yny_normal = com.britenex.share.R.drawable.bt_gen_yny_normal;
    public static final int	 empty = com.britenex.share.R.drawable.empty;
    public static final int	 ic_md_folder_5 = com.britenex.share.R.drawable.ic_md_folder_5;
    public static final int	 ic_md_help_l = com.britenex.share.R.drawable.ic_md_help_l;
    public static final int	 ic_md_info_5 = com.britenex.share.R.drawable.ic_md_info_5;
    /**
     * Logo icons for outside services follow the same rule; each name must match a resource file
     * name in the library.
     */
    public static final int	 ic_md_logo_amazon = com.britenex.share.R.drawable.ic_md_logo_amazon;
    public static final int	 ic_md_logo_dropbox = com.britenex.share.R.drawable.ic_md_logo_dropbox;
    public static final int	 ic_md_logo_fb = com.britenex.share.R.drawable.ic_md_logo_fb;
    public static final int	 ic_md_logo_google = com.britenex.share.R.drawable.ic_md_logo_google;
    public static final int	 ic_md_logo_imdb = com.britenex.share.R.drawable.ic_md_logo_imdb;
    public static final int	 ic_md_logo_rt = com.britenex.share.R.drawable.ic_md_logo_rt;
    public static final int	 ic_md_logo_twitter = com.britenex.share.R.drawable.ic_md_logo_twitter;
    public static final int	 ic_md_logo_zillow = com.britenex.share.R.drawable.ic_md_logo_zillow;
    public static final int	 ic_md_move_left_5 = com.britenex.share.R.drawable.ic_md_move_left_5;
    public static final int	 ph48_android = com.britenex.share.R.drawable.ph48_android;
}
