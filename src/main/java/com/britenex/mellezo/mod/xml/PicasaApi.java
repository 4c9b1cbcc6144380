/*
 * Sets up PicasaApiBase for this app, replacing its inherited title with a fixed name and its base
 * directory with MyApp.baseDir.
 */
package com.britenex.mellezo.mod.xml;

import com.mellezo.data.MyApp;
import com.torletor.share.mod.api.google.PicasaApiBase;

public class PicasaApi extends PicasaApiBase
{
	public static String logTag = "MyApiPicasa";

	
	//------------------------------------------------------------------
	public PicasaApi(String appName)
	{
		super(appName);
		
		appTitle = "BarcodeExpPro";
		baseDir = MyApp.baseDir;
    
	}//end constructor
	
	 
	
	
}//end class PicasaApi
