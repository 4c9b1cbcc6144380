/*
 * Copies the share library's generated R.string ids into constants under the same names, so its
 * classes look up their texts through this class; each field holds the value of the matching
 * R.string field and nothing else is computed.
 */
package com.britenex.share;

/** R.string ids of the share library, under the names its classes use. */
public final class StringRes
{
    /**
     * These are resource ids, not texts: pass them to getString or to a setter taking a string
     * resource to get the localized text; an entry whose string is dropped from the resources
     * stops this class compiling.
     */
    public static final int	 app_name = com.britenex.share.R.string.app_name;
    public static final int	 share_PostMortemReportExceptionHandler_msg = com.britenex.share.R.string.share_PostMortemReportExceptionHandler_msg;
    public static final int	 share_attach = com.britenex.share.R.string.share_attach;
    public static final int	 share_cancel = com.britenex.share.R.string.share_cancel;
    public static final int	 share_close = com.britenex.share.R.string.share_close;
    public static final int	 share_file = com.britenex.share.R.string.share_file;
    public static final int	 share_file_content = com.britenex.share.R.string.share_file_content;
    public static final int	 share_file_picker = com.britenex.share.R.string.share_file_picker;
    public static final int	 share_help = com.britenex.share.R.string.share_help;
    public static final int	 share_icons = com.britenex.share.R.string.share_icons;
    public static final int	 share_m_imp_main_file_csv_title = com.britenex.share.R.string.share_m_imp_main_file_csv_title;
    public static final int	 share_parent_folder = com.britenex.share.R.string.share_parent_folder;
    public static final int	 share_size = com.britenex.share.R.string.share_size;
    public static final int	 share_time = com.britenex.share.R.string.share_time;
}
