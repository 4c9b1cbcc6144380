/*
 * Builds the settings screen from R.xml.preferences and wires its entries either to an activity
 * Intent or to a small listener class that calls back into this fragment. onCreate loads the XML,
 * attaches intents and listeners, appends the help and about entries, and sets the auto quantity
 * summary, in that order. The listener classes share this fragment's prefsEditor, dataStore and
 * description length fields, so a value set up by one dialog method is read and written by its
 * companion callback. showDescLengthDialog must run before the callbacks that read lengthEdit or
 * sampleDesc.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.mellezo.mod.passcode.ViewPasscode;
import com.britenex.share.ShareIntents;
import com.britenex.share.mod.api.amazon.AmazonProductApi;
import com.britenex.share.mod.scanner.PrefScanner;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.ViewLogfile;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.m;

import java.util.List;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Host activity; onCreate casts getActivity() to MyPref, so this fragment throws
     * ClassCastException under any other host.
     */
    MyPref activity;
    MarkerSelection dataStore;
    /**
     * Shared editor; each listener that writes through it commits right after its put, so changes
     * are saved at once.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Working length while the description dialog is open; the plus, minus and save handlers all
     * update it.
     */
    int currentLength;

    /**
     * Last stored length, read from "default_desc_length" (300 if unset) each time the dialog
     * opens.
     */
    int savedLength;
    private ImageView minusIcon;
    private ImageView plusIcon;
    private TextView sampleText;
    private String sampleDesc;
    /**
     * Set by showDescLengthDialog; adjustDescLength and DescLengthSaveCallback read it, so that
     * method must have run first.
     */
    EditText lengthEdit;
    private SharedPreferences prefs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as
        // currentLength survive a rotation.
        setRetainInstance(true);
        activity = ((MyPref) getActivity());
        dataStore = new MarkerSelection(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();
        if (MyApp.debugMode) Log.e("Fragment001", "PreferenceFragment: onCreate ");
        // The XML must be loaded first, because the setup methods below look up preferences by key
        // in this tree.
        addPreferencesFromResource(R.xml.preferences);
        // Keys used here without a null check must exist in the XML; otherwise findPreference
        // returns null and onCreate throws NullPointerException.
        setupPreferenceIntents();
        setupHelpCategory();
        // Runs last, so the summary shows the stored flag once the preference exists.
        updateAutoQtySummary();
    }

    public void openShareIcons() {
        // The marker icons and marker names go in as parallel arrays, together with the current
        // selection and default group; ShareIconsCallback receives the chosen id.
        int[] icons = MarkerSelection.markerIcons;
        List<Integer> selectedIds = dataStore.selectedIds;
        int groupId = dataStore.defaultGroupId;
        String str = getString(R.string.share_icons);
        new com.britenex.share.mod.icon.IconDialog(activity, str, icons, MarkerSelection.markerNames, selectedIds, groupId, new ShareIconsCallback(this)).show();
    }

    private void setupPreferenceIntents() {
        getPreferenceScreen().findPreference("prf_showhide_shortcut_order1").setIntent(new Intent(activity, PrefShortcut.class));

        getPreferenceScreen().findPreference("prf_default_theme").setOnPreferenceClickListener(new ColorThemePrefClick(this));

        getPreferenceScreen().findPreference("prf_format_date_time").setOnPreferenceClickListener(new DateFormatPrefClick(this));

        getPreferenceScreen().findPreference("marker_selected").setIntent(new Intent(activity, PrefMarker.class));

        getPreferenceScreen().findPreference("default_groupid").setOnPreferenceClickListener(new DefaultGroupPrefClick(this));

        getPreferenceScreen().findPreference("prf_scanner").setIntent(new Intent(activity, PrefScanner.class));

        getPreferenceScreen().findPreference("prf_prod_db_locale").setOnPreferenceClickListener(new DbLocalePrefClick(this));

        getPreferenceScreen().findPreference("prf_clear_cache").setOnPreferenceClickListener(new ClearCachePrefClick(this));

        getPreferenceScreen().findPreference("prf_main_list_filter").setIntent(new Intent(activity, PrefFilter.class));

        getPreferenceScreen().findPreference("pref_template").setIntent(new Intent(activity, PrefTemplate.class));

        getPreferenceScreen().findPreference("prf_import_sdcard").setIntent(new Intent(activity, ListImportFile1.class));

        getPreferenceScreen().findPreference("prf_import_gdocs").setIntent(new Intent(activity, ListImportGDocs1.class));
        // One Intent variable is reused, but each preference gets a new Intent object, so later
        // extras do not leak into earlier preferences.
        Intent intent;
        Preference preference1 = getPreferenceScreen().findPreference("prf_export_sdcard");
        // The three export preferences may be absent from the XML. Each one launches PrefExport1,
        // and only the "mExtraExportTarget" value (0, 1 or 2) tells them apart.
        if (preference1 != null) {
            intent = new Intent(activity, PrefExport1.class);
            intent.putExtra("mExtraExportTarget", 0);
            preference1.setIntent(intent);
        }

        Preference preference2 = getPreferenceScreen().findPreference("prf_export_email");
        if (preference2 != null) {
            intent = new Intent(activity, PrefExport1.class);
            intent.putExtra("mExtraExportTarget", 1);
            preference2.setIntent(intent);
        }
        Preference preference3 = getPreferenceScreen().findPreference("prf_export_gdocs");
        if (preference3 != null) {
            intent = new Intent(activity, PrefExport1.class);
            intent.putExtra("mExtraExportTarget", 2);
            preference3.setIntent(intent);
        }

        getPreferenceScreen().findPreference("prf_backup_restore").setIntent(new Intent(activity, PrefBackupLocal11.class));

        getPreferenceScreen().findPreference("prf_backup_restore_dropbox").setIntent(new Intent(activity, PrefBackupDrbx.class));

        Preference preference = getPreferenceScreen().findPreference("prf_auto_backup");
        intent = new Intent(activity, PrefBackupConfig10.class);
        intent.putExtra("mExtraEnableOnline", true);
        intent.putExtra("mExtraIncludePhoto", true);
        preference.setIntent(intent);

        Preference preference4 = getPreferenceScreen().findPreference("backup_log");
        Intent logIntent = new Intent(activity, ViewLogfile.class);
        // The log viewer is pointed at BackupManager.logFilePath and given the title "Backup".
        logIntent.putExtra("mExtraLogFile", BackupManager.logFilePath);
        logIntent.putExtra("mExtraLogTitle", "Backup");
        preference4.setIntent(logIntent);

        getPreferenceScreen().findPreference("prf_data_transfer_demo").setOnPreferenceClickListener(new BackupRestorePrefClick(this));

        getPreferenceScreen().findPreference("prf_export_default_value").setOnPreferenceClickListener(new ExportDefaultPrefClick(this));

        getPreferenceScreen().findPreference("prf_thumbnail_choice").setIntent(new Intent(activity, PrefThumbnail.class));


        // The passcode entry opens ViewPasscode with "mExtraMode" set to 1, and it is skipped when
        // the key is absent from the XML.
        Preference preference5 = getPreferenceScreen().findPreference("prf_passcode_set");
        if (preference5 != null) {
            Intent passcodeIntent = new Intent(activity, ViewPasscode.class);
            passcodeIntent.putExtra("mExtraMode", 1);
            preference5.setIntent(passcodeIntent);
        }


        Preference preference6 = getPreferenceScreen().findPreference("prf_tranx_default");
        if (preference6 != null) {
            preference6.setIntent(new Intent(activity, PrefTranxDefault.class));
        }


        getPreferenceScreen().findPreference("prf_auto_qty_update").setOnPreferenceClickListener(new AutoQtyPrefClick(this));


        getPreferenceScreen().findPreference("prf_default_desc_length").setOnPreferenceClickListener(new DescLengthPrefClick(this));

        Preference extraFieldsPref = getPreferenceScreen().findPreference("prf_extra_fields");
        if (extraFieldsPref != null) {
            extraFieldsPref.setIntent(new Intent(activity, PrefExtrafields.class));
        }

    }

    private void setupHelpCategory() {
        String versionName = "";
        try {
            // The flag 0 asks for no extra package data; only versionName is used.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // For example, an app name "Stock" with versionName "2.4" gives the category title
            // "Stock v2.4".
            versionName = getString(R.string.app_name) + " v" + packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the category title becomes empty and setup carries on.
            versionName = "";
        }
        // This key must be a PreferenceCategory in the XML, or the cast throws ClassCastException.
        PreferenceCategory hideInfoCategory = (PreferenceCategory) getPreferenceScreen().findPreference("prf_help0");
        hideInfoCategory.setTitle(versionName);

        // A nested screen, so the help topics open as their own list under a single entry.
        PreferenceScreen preferenceScreen1 = getPreferenceManager().createPreferenceScreen(activity);
        preferenceScreen1.setTitle(getString(R.string.share_help));
        hideInfoCategory.addPreference(preferenceScreen1);

        int mTitleId[] = {
                R.string.share_m_help_how_to_start,
                R.string.share_p_shortcut_buttons,
                R.string.share_m_help_import_csv,
                R.string.share_m_help_import_gdocs};
        // This array runs parallel to mTitleId: index i pairs a title with the file id given to
        // Navigator.createHelpIntent, so both arrays must keep the same length and order.
        int mFileId[] = {5, 11, 7, 8};

        Preference preference1[] = new Preference[mTitleId.length];
        Intent intent;
        int i;
        // Entries are built in array order; for example, i = 2 pairs share_m_help_import_csv with
        // file id 7.
        for (i = 0; i < preference1.length; i++) {
            preference1[i] = new Preference(activity);
            preference1[i].setTitle(mTitleId[i]);
            intent = Navigator.createHelpIntent(activity, mFileId[i]);
            preference1[i].setIntent(intent);
            preferenceScreen1.addPreference(preference1[i]);
        }

        Preference preference2 = new Preference(activity);
        preference2.setTitle(R.string.share_m_help_more_in_online);
        // This last help entry opens a view intent for a web page instead of a local help file.
        preference2.setIntent(ShareIntents.createViewIntent("http://appsite.example/help"));
        preferenceScreen1.addPreference(preference2);

		/* about */
        Preference preference3 = new Preference(activity);
        preference3.setTitle(R.string.share_about);
        preference3.setOnPreferenceClickListener(new AboutPrefClick(this));
        // Entries are appended to the category after the help screen and appear in the order they
        // are added here.
        hideInfoCategory.addPreference(preference3);

		/* review app */
        Preference reviewAppPreference = new Preference(activity);
        reviewAppPreference.setTitle(R.string.share_review_app);
        reviewAppPreference.setIntent(ShareIntents.createMarketIntent("com.britenex.mellezo"));
        hideInfoCategory.addPreference(reviewAppPreference);

		/* more apps */
        Preference moreAppsPreference = new Preference(activity);
        moreAppsPreference.setTitle(R.string.share_more_apps);
        moreAppsPreference.setIntent(ShareIntents.createPublisherIntent());
        hideInfoCategory.addPreference(moreAppsPreference);

		/* write to the developer */
        PreferenceScreen preferenceScreenWriteDev = getPreferenceManager().createPreferenceScreen(activity);
        preferenceScreenWriteDev.setTitle(R.string.share_write_to_dev);
        preferenceScreenWriteDev.setIntent(ShareIntents.createProblemReportIntent(activity, null));
        hideInfoCategory.addPreference(preferenceScreenWriteDev);

		/* share with friends */
        PreferenceScreen preferenceScreen2 = getPreferenceManager().createPreferenceScreen(activity);
        preferenceScreen2.setTitle(R.string.share_shre_friends);
        preferenceScreen2.setIntent(Navigator.createShareIntent());
        hideInfoCategory.addPreference(preferenceScreen2);

		/* admin tools */
        Preference preference11 = new Preference(activity);
        preference11.setTitle(R.string.share_m_admintools_title);
        preference11.setIntent(new Intent(activity, PrefAdmintools.class));
        hideInfoCategory.addPreference(preference11);
    }

    public void clearCache() {
        // The message ends with the cache folder path; the deletion itself happens in
        // ClearCacheCallback, not here.
        String str = "Cached contents will be removed. For more detail, please check the files in cache folder.\n\n" + MyApp.cacheDir;
        new m(activity).a("Clear Cache").b(str).c(R.string.share_ok).e(R.string.share_cancel).a(new ClearCacheCallback(this)).e();
    }

    public void showAutoQtyDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View dialogView = layoutInflater.inflate(R.layout.shr_dia_enable, null);
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_01);
        CheckBox enabledCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_01);
        // Defaults to true when the key was never written, the same as in updateAutoQtySummary, so
        // both show the same state.
        boolean bool = prefs.getBoolean("key_auto_qty_update", true);
        messageText.setText("The quantity of inventory item will be automatically updated whenever check in/out entry is created or its quantity is changed.");
        // The box is checked before the listener is attached, so setting the initial state does
        // not write the preference again.
        enabledCheckBox.setChecked(bool);
        enabledCheckBox.setOnCheckedChangeListener(new AutoQtyCheckedListener(this));
        // The close button has no listener because AutoQtyCheckedListener already commits every
        // checkbox change.
        new AlertDialog.Builder(activity).setTitle("Quantity update").setView(dialogView).setPositiveButton(R.string.share_close, null).show();
    }

    public void updateAutoQtySummary() {
        boolean bool = prefs.getBoolean("key_auto_qty_update", true);
        String str;
        if (bool) str = "Enabled";
        else str = "Disabled";
        Preference autoQtyPreference = getPreferenceScreen().findPreference("prf_auto_qty_update");
        autoQtyPreference.setSummary(str);
    }

    public void chooseDbLocale() {
        // A stored index into AmazonProductApi.countryNames, 0 when unset; DbLocaleSelectListener
        // writes the new index back under the same key.
        int i = prefs.getInt("key_prod_db_locale", 0);
        new m(activity).a("Amazon server by country").a(AmazonProductApi.countryNames).a(i, new DbLocaleSelectListener(this)).c(R.string.share_ok).e(R.string.share_cancel).e();
    }

    public void showDescLengthDialog() {
        sampleDesc = getString(R.string.preftheme2_desc_sample);
        // 300 is the fallback when no length has been saved yet.
        savedLength = prefs.getInt("default_desc_length", 300);
        h dialog = new m(activity).a("Description display length").a(R.layout.diag_desc_len, true).e(R.string.share_cancel).c(R.string.share_save).a(new DescLengthSaveCallback(this)).d();
        // The widgets are kept in fields so the plus and minus listeners and the save callback can
        // reach them after this method returns.
        lengthEdit = ((EditText) dialog.h().findViewById(R.id.dia_et_len));
        minusIcon = ((ImageView) dialog.h().findViewById(R.id.iv_02));
        plusIcon = ((ImageView) dialog.h().findViewById(R.id.iv_03));
        sampleText = ((TextView) dialog.h().findViewById(R.id.tv_01));
        minusIcon.setOnClickListener(new DescLengthDecrementClick(this));
        plusIcon.setOnClickListener(new DescLengthIncrementClick(this));
        // Plus and minus steps start from the stored length.
        currentLength = savedLength;
        String str;
        // The check keeps substring within the sample. A sample at least currentLength long is cut
        // and gets "...", while a 120-character sample at length 300 is shown whole.
        if (sampleDesc.length() < currentLength) str = sampleDesc;
        else str = sampleDesc.substring(0, currentLength) + "...";
        sampleText.setText(str);
        lengthEdit.setText("" + currentLength);
        dialog.show();
    }

    public void adjustDescLength(View view) {
        // The field is read first, so a value typed by hand becomes the base for the step; text
        // that is not a number leaves currentLength as it was.
        String str = lengthEdit.getText().toString();
        try {
            currentLength = Integer.parseInt(str);
        } catch (Exception output) {

        }
        // Both buttons share this method and are told apart by view id: iv_02 subtracts, and any
        // other view adds.
        if (view.getId() == R.id.iv_02) {
            currentLength = currentLength - 20;
            // Minus steps by 20 and stops at 50, so 60 becomes 50 rather than 40.
            if (currentLength < 50) currentLength = 50;
        } else {
            currentLength = (20 + currentLength);
            // Plus steps by 20 and stops at 2000, so 1990 becomes 2000.
            if (currentLength > 2000) currentLength = 2000;
        }
        // The clamped value is written back, so the field and a later save agree.
        lengthEdit.setText("" + currentLength);
        if (sampleDesc.length() < currentLength) str = sampleDesc;
        else str = sampleDesc.substring(0, currentLength) + "...";
        sampleText.setText(str);
    }

    public void chooseColorTheme() {
        // MyApp.themeIndex must be a valid index into ThemeColors.colors; the full color array is
        // passed along with the current color.
        new com.afollestad.materialdialogs.color.i(activity, R.string.a0_actionbar_colors).a(ThemeColors.colors[MyApp.themeIndex]).a(false).a(ThemeColors.colors, (int[][]) null).b();
    }

}
