package com.britenex.share.mod.dialog;

/** One entry of an icon list dialog: text and drawable resource id. */
public class SearchLink {

    public final String title;
    /**
     * Both fields are final, so an entry never changes after it is constructed.
     */
    public final int icon;

    public SearchLink(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
