/*
 * Points the shared storage helper at the application's base directory, optionally asking it to
 * reserve extra free space.
 */
package com.britenex.mellezo.trial;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.StorageHelper;

public class AppStorageHelper extends StorageHelper {
	
	public AppStorageHelper() {
		super(MyApp.baseDir);
	}

	public AppStorageHelper(int extraFreeSpace) {
		super(MyApp.baseDir, extraFreeSpace);
	}
}
