/*
 * File chooser for imports, rooted and started at MyApp.baseDir; the chosen path and the inherited
 * import parameters go to Navigator.startImportFile, and help opens topic 7.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.britenex.share.mod.importfile.ImportFileActivity;

public class ListImportFile1 extends ImportFileActivity{
	
	@Override
	public void initRootDir(){
    	rootDir = MyApp.baseDir;
    	initialDir = MyApp.baseDir;
	}
	
	@Override
	public void showHelp() {
		Navigator.startHelp(this, 7);
	}

	@Override
	public void onFileChosen(String selectedPath) {
		Navigator.startImportFile(this, selectedPath, 
				paramLong1, paramString1, paramString2);
	}
	
	
}
