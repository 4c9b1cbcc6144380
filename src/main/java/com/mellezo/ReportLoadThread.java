/*
 * Runs the report export off the UI thread, then posts message 1.
 */
package com.mellezo;

class ReportLoadThread extends Thread
{
	@Override
	public void run()
	{
		iv.exportReport();
		iv.handler.sendEmptyMessage(1);
	}
	final ListReport iv;
	ReportLoadThread(ListReport report)
	{
		iv=report;
	}
}
