/*
 * Receives the group id picked in the icon dialog opened by SettingsFragment.openShareIcons and
 * stores it in both the data store and the preferences.
 */
package com.mellezo;

import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class ShareIconsCallback
        implements IconSelectListener {
    final /* synthetic */ SettingsFragment fragment;

    ShareIconsCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIconSelected(IconDialog iconDialog, int groupId) {
        // Updating dataStore as well means the next openShareIcons call in this fragment passes
        // the new id without rereading the preferences.
        fragment.dataStore.defaultGroupId = groupId;
        fragment.prefsEditor.putInt("default_groupid", groupId);
        fragment.prefsEditor.commit();
    }
}
