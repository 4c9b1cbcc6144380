/*
 * Deletes each attachment record whose id FindMissingFilesThread put in brokenAttachmentIds and
 * sums the counts deleteFile reports, then sends message 2.
 */
package com.mellezo;

class DeleteAttachmentsThread extends Thread {
	
	final PrefAdmintools owner;
	
	DeleteAttachmentsThread(PrefAdmintools owner) {
		this.owner = owner;
	}

	public void run() {
		owner.pendingTaskCount = 0;
		owner.database.open();
		
		if (owner.brokenAttachmentIds != null && owner.brokenAttachmentIds.size() > 0) {
			int iRecCount = owner.brokenAttachmentIds.size();
			long fileId;
			
			for (int i = 0; i < iRecCount; i++) {
				fileId = owner.brokenAttachmentIds.get(i);
				int deletedCount = owner.database.deleteFile(fileId);
				// A zero result leaves the total unchanged, and the progress text shows the loop
				// index, not the total.
				if (deletedCount > 0) {
					owner.pendingTaskCount = deletedCount + owner.pendingTaskCount;
				}
				owner.showMessage("Deleting attachments..." + i);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
			}
		}
		
		owner.database.close();
		owner.messageHandler.sendEmptyMessage(2);
	}

}
