/*
 * Deletes every path in owner.unusedFiles, as collected by FindBrokenFilesThread, counting
 * successful deletions in pendingTaskCount, then sends message 3.
 */
package com.mellezo;

import com.britenex.share.utils.FileUtils;

import java.io.File;

class DeleteFilesThread extends Thread {
	
	final PrefAdmintools owner;
	
	DeleteFilesThread(PrefAdmintools owner) {
		this.owner = owner;
	}

	public void run() {
		owner.pendingTaskCount = 0;
		
		for (String unusedFile : owner.unusedFiles) {
			if (FileUtils.deleteFile(new File(unusedFile))) {
				owner.pendingTaskCount++;
			}
			
			// The shown count grows only on successful deletions.
			owner.showMessage("Deleting attachments..." + owner.pendingTaskCount);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		
		owner.messageHandler.sendEmptyMessage(3);
	}

}
