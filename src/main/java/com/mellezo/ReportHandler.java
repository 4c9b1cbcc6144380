/*
 * Handles message 1 after the export finishes, and closes the progress dialog first. When
 * shareTarget is 0, the export result text is shown as a toast. When shareTarget is 1, the
 * exported files are shared as CSV through the share launcher if exportError is empty, and the
 * error is shown as a toast if it is not.
 */
package com.mellezo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.britenex.share.mod.launcher.ShareLauncher;

class ReportHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		iv.progressDialog.dismiss();
		switch (msg.what)
		{
		case 1:
			if (iv.shareTarget==0)
			{
				Toast.makeText(iv, iv.exportError,Toast.LENGTH_LONG).show();
			}
			else if (iv.shareTarget==1)
			{
				if (iv.exportError.length()==0)
				{
					ShareLauncher sl=new ShareLauncher(iv);
					// An empty subject preference falls back to the default subject.
					String subject = (iv.prefEmailSubject.length()>0?iv.prefEmailSubject:"BE. items");
	                String body = "BE. selected items\nSee the attachment for more detail";

	                String mimeType = "application/csv";
	                sl.shareFilesWithType(subject,body,iv.exportFiles,mimeType);
				}
				else
				{
					Toast.makeText(iv, iv.exportError,Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	final ListReport iv;
	ReportHandler(ListReport report)
	{
		iv=report;
	}
}
