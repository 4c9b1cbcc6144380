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
			if (iv.exportTarget==0)
			{
				Toast.makeText(iv, iv.errorMessage,Toast.LENGTH_LONG).show();
			}
			else if (iv.exportTarget==1)
			{
				if (iv.errorMessage.length()==0)
				{
					ShareLauncher sl=new ShareLauncher(iv);
					String subject = (iv.emailSubject.length()>0?iv.emailSubject:"BE. items");
	                String body = "BE. selected items\nSee the attachment for more detail";

	                String mimeType = "application/csv";
	                sl.shareFilesWithType(subject,body,iv.exportedFiles,mimeType);
				}
				else
				{
					Toast.makeText(iv, iv.errorMessage,Toast.LENGTH_LONG).show();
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
