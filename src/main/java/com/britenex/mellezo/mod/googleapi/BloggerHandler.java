/*
 * Receives message 0 from BlogListThread, dismisses the progress dialog, and then shows dialog 1
 * or a toast with the error code and message.
 */
package com.britenex.mellezo.mod.googleapi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BloggerHandler extends Handler {
	
	final UploaderBlogger blogger;
	
	BloggerHandler(UploaderBlogger blogger) {
		this.blogger = blogger;
	}
	
    @Override
    public void handleMessage(Message msg) {
        blogger.progressDialog.dismiss();
        switch (msg.what) {
        case 0:
        	if (blogger.bloggerApi.resultCode == 0) {
        		// Removing the dialog first makes Android rebuild it instead of reusing the cached
        		// copy, so it reflects the freshly fetched list.
        		blogger.removeDialog(1);
        		blogger.showDialog(1);
        	}
        	else {
        		String msg2 = "List fetch failed.\n" + blogger.bloggerApi.resultCode + "/" + blogger.bloggerApi.resultMessage;
        		Toast.makeText(blogger, msg2, Toast.LENGTH_LONG).show();
        	}
        	break;
        }
    }
}
