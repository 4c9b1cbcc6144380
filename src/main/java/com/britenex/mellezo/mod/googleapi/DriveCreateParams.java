/*
 * Holds what a DriveOperationTask subclass returns from buildDriveChanges: a change set, the
 * contents to commit, and the owning task. processDriveFile skips the metadata step when the
 * change set is null.
 */
package com.britenex.mellezo.mod.googleapi;

public class DriveCreateParams {
	final DriveOperationTask owner;
    private com.google.android.gms.drive.j contents;
    private com.google.android.gms.drive.w changeSet;

    public DriveCreateParams(DriveOperationTask owner, com.google.android.gms.drive.w changeSet, com.google.android.gms.drive.j contents) {
    	this.owner = owner;
    	
        this.changeSet = changeSet;
        this.contents = contents;
    }

    public com.google.android.gms.drive.w getChangeSet() {
        return changeSet;
    }

    public com.google.android.gms.drive.j getContents() {
        return contents;
    }
}
