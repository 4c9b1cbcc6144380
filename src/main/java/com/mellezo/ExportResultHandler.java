/*
 * Main-thread handler that finishes work from the background threads: message 1 follows writing
 * the export file and message 2 follows an upload. It dismisses the progress dialog before
 * handling any message, then acts on exportMode and the result fields those threads set on the
 * host.
 */
package com.mellezo;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mellezo.data.MyApp;
import com.britenex.share.mod.launcher.ShareLauncher;

import java.io.File;

@SuppressWarnings("deprecation")
class ExportResultHandler extends Handler
{
	final ListTranx listTranx;
	ExportResultHandler(ListTranx host)
	{
		listTranx = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		listTranx.progressDialog.dismiss();
		switch (msg.what)
		{
			case 1: //data preparation completed
				// Mode 0 only reports the result, mode 1 emails the file, and mode 2 starts the
				// upload, which later sends message 2.
				if (listTranx.exportMode == 0)
				{
					Toast toast = Toast.makeText(listTranx, listTranx.resultMessage, Toast.LENGTH_LONG);
					toast.show();
				}
				else if (listTranx.exportMode == 1)
				{
					//attach file to email
					File nf = new File(MyApp.exportDir, listTranx.exportFileName);
					Uri uri = Uri.fromFile(nf);
					// The prefix written by CreateExportFileThread decides the outcome: "Success"
					// sends the mail, anything else shows the message instead.
					if (listTranx.resultMessage.substring(0, 7).equals("Success"))
					{
						ShareLauncher launcher = new ShareLauncher(listTranx);
						launcher.sendEmailWithFile
							("BE. Check in & out entries", 
								"BE. selected Check in & out entries\n" + "See the attachment for more detail", nf);
					}
					else
					{
						Toast toast = Toast.makeText(listTranx, listTranx.resultMessage, Toast.LENGTH_LONG);
						toast.show();
					}
				}
				else if (listTranx.exportMode == 2)
				{
					listTranx.uploadExport();
				}
				break;
			case 2:
				String msg2;
				// resultCode 0 means success; otherwise code and detail are joined, so code 5 with
				// detail "x" shows "Export failed." then "5/x".
				if (listTranx.resultCode == 0)
				{
					msg2 = listTranx.getString(R.string.share_m_exp1_gdoc_success);
				}
				else
				{
					msg2 = "Export failed.\n" + listTranx.resultCode + "/" + listTranx.resultDetail;
				}
				Toast.makeText(listTranx, msg2, Toast.LENGTH_LONG).show();
				break;
		}
	}

}
