/*
 * Copies the share library's generated R.id view ids into constants of the same names, so the
 * library's classes refer to its layout views through this class; each field holds exactly the
 * R.id value it names.
 */
package com.britenex.share;

/** R.id ids of the share library, under the names its classes use. */
public final class Id
{
    /**
     * Renaming or removing an id in the layouts makes the matching line here fail to compile.
     */
    public static final int	 gv_01 = com.britenex.share.R.id.gv_01;
    public static final int	 inc202_bt_01 = com.britenex.share.R.id.inc202_bt_01;
    public static final int	 iv_01 = com.britenex.share.R.id.iv_01;
    public static final int	 iv_folder = com.britenex.share.R.id.iv_folder;
    public static final int	 iv_importable = com.britenex.share.R.id.iv_importable;
    public static final int	 ll_01 = com.britenex.share.R.id.ll_01;
    public static final int	 ll_900 = com.britenex.share.R.id.ll_900;
    public static final int	 pb_01 = com.britenex.share.R.id.pb_01;
    public static final int	 text2 = com.britenex.share.R.id.text2;
    public static final int	 toolbar = com.britenex.share.R.id.toolbar;
    public static final int	 tv_01 = com.britenex.share.R.id.tv_01;
    public static final int	 tv_currDir = com.britenex.share.R.id.tv_currDir;
    public static final int	 vi_01 = com.britenex.share.R.id.vi_01;
}
