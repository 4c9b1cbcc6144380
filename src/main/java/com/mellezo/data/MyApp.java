/*
 * Application subclass that fills shared static settings from preferences and display metrics,
 * then loads custom field definitions from the database. Both happen before the superclass
 * onCreate runs. All directory constants are built from the external storage base path.
 */
package com.mellezo.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.britenex.share.ShareApplication;

import java.io.File;
import java.util.Currency;
import java.util.Locale;

public class MyApp extends ShareApplication {

	public static String[] optionNames;
	public static boolean[] optionChecked;
	
	public static final String baseDir = externalStoragePath + File.separator + "BarcodeExpPro";
	public static final String photoDir = baseDir + File.separator + "photo";
	public static final String thumbDir = baseDir + File.separator + "photo" + File.separator + "thumb";
	public static final String voiceDir = baseDir + File.separator + "voice";
	public static final String exportDir = baseDir + File.separator + "export";
	public static final String backupDir = baseDir + File.separator + "backup";
	public static final String cacheDir = baseDir + File.separator + "cache";
	public static String[] themeNames;
	
	@Override
	public void onCreate() {
		
		// Both steps run before super.onCreate, so the shared statics are already set when it
		// runs.
		loadPreferences();
		initStorage();
		
		super.onCreate();
	}
	
	public void loadPreferences() {
		language = "en";
		sizeFactor = getResources().getDisplayMetrics().density;
		
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		dateFormat = p.getInt("format_date1", 7);
		timeFormat = p.getInt("format_time1", 0);
		defaultQuantity = p.getString("prf_format_duration", "1");
		
		final String symbol = p.getString("format_currency1", "");
		// A missing or empty currency preference falls back to the default locale's currency
		// symbol, and to $ if getting the locale's currency throws.
		if (symbol != null && symbol.length() > 0) {
			currencySymbol = symbol;
		} else {
			try {
				currencySymbol = Currency.getInstance(Locale.getDefault()).getSymbol();
			} catch (Exception e) {
				currencySymbol = "$";
			}
		}
		
		themeIndex = p.getInt("key_default_theme4", 18);
		
		upgraded = p.getBoolean("icon_enabled", false);
		
		themeNames = MarkerSelection.markerNames;
	}
	
	public void initStorage() {
		// The adapter is opened only for this load and closed right after it.
		final DBAdapter dbAdapter = new DBAdapter(this);
		dbAdapter.open();
		
		new ExtraFieldsStore(dbAdapter).loadCustomFields();
		
		dbAdapter.close();
	}

}
