package com.britenex.mellezo.mod.googleapi;

import android.os.AsyncTask;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveId;

/**
 * Runs processDriveFile in the background. Subclasses supply buildDriveChanges and get the Status
 * in onPostExecute.
 */
public abstract class DriveOperationTask  extends AsyncTask<DriveId, Boolean, Status>{
	
    private com.google.android.gms.common.api.n apiClient;

    public DriveOperationTask(com.google.android.gms.common.api.n client) {
        apiClient = client;
    }

    @Override
    protected com.google.android.gms.common.api.Status doInBackground(DriveId... params) {
        // Only params[0] is used, so execute needs at least one DriveId or it throws.
        return processDriveFile(params);
    }

    protected com.google.android.gms.common.api.Status processDriveFile(DriveId... params) {
        com.google.android.gms.drive.k driveFile = com.google.android.gms.drive.b.h.a(apiClient, params[0]);
        // Get the DriveContents object for the file (536870912 = write-only mode).
        com.google.android.gms.common.api.t<com.google.android.gms.drive.h> contentsResult = driveFile.a(apiClient,
                536870912, null);
        // Check if the file contents were obtained.
        if (!contentsResult.a().b().e()) {
            // If not, simply return the failed status.
            return contentsResult.a().b();
        }
        // We have a DriveContents object to work with.
        com.google.android.gms.drive.j driveContents = contentsResult.a().c();
        // Create the change set to apply over the metadata and contents
        // of the file.
        DriveCreateParams createParams = buildDriveChanges(driveContents);
        // Update the metadata of the file, if need be.
        if (createParams.getChangeSet() != null) {
            // The metadata is applied before the contents are committed. A failure here returns
            // before the commit happens.
            com.google.android.gms.common.api.t<com.google.android.gms.drive.q> metadataResult = driveFile.a(apiClient,
                    createParams.getChangeSet());

            if (!metadataResult.a().b().e()) {
                // If the operation fails, return the failed status.
                return metadataResult.a().b();
            }
        }

        // Commit the contents of the file.
        com.google.android.gms.common.api.t<com.google.android.gms.common.api.Status> commitResult = null;
		if (createParams.getContents() != null) {
			commitResult = createParams.getContents().a(apiClient, null);
			commitResult.a();
        }

        // Return the status for the operation.
        return commitResult.a().b();
    }

    /**
     * Called on the background thread. Implementations write into driveContents and return the
     * change set to apply.
     */
    public abstract DriveCreateParams buildDriveChanges(com.google.android.gms.drive.j driveContents);
}
