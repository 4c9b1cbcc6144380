package com.britenex.share.utils;

/** Text pieces shared by list summaries. */
public class TextConstants {

    /** Bullet at the start of a summary line */
    public static final String linePrefix = "\u2022";
}
