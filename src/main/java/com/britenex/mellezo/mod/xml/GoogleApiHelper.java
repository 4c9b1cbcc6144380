/*
 * Passes the app name to GoogleApiBase and adds nothing of its own.
 */
package com.britenex.mellezo.mod.xml;

import com.torletor.share.mod.api.google.GoogleApiBase;

public class GoogleApiHelper extends GoogleApiBase
{

	public GoogleApiHelper(String appName)
	{
		super(appName);
	}
	    
		
}//end class
