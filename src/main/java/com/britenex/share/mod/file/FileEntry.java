/*
 * A plain record for one listed item. The type constants sort the parent entry first, then
 * folders, then files.
 */
package com.britenex.share.mod.file;

public class FileEntry {
	public static final int PARENT_FOLDER = -1;
	public static final int FOLDER = 0;
	public static final int FILE = 1;
	
	public int type;
	public String name;
	public String path;
	public String extension;
	public boolean importable;

	public long size;
	public long lastModified;

}
