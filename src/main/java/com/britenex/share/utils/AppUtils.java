/*
 * Static helpers shared across the app: fixed date and number formats, number parsing and
 * sanitising, cents and dollars conversion, size and duration text, and device reports for support
 * emails. The date formats are shared mutable instances, and parseDateMillis sets each one it
 * tries to non-lenient, which also affects every other caller. The three device-info builders each
 * call hasPlayStore to choose the separator after "Screen". sendDeviceReport adds buildDeviceInfo
 * output to the body of a send intent.
 */
package com.britenex.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {

	public static SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat usDateFormat = new SimpleDateFormat(
			"MM/dd/yyyy");
	public static SimpleDateFormat fileDateFormat = new SimpleDateFormat(
			"yyyy_MM_dd");
	/**
	 * The pattern letter kk counts hours 1 to 24, so midnight prints as 24:00, not 00:00.
	 */
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");
	public static SimpleDateFormat timeSecondsFormat = new SimpleDateFormat(
			"kk:mm:ss");
	public static SimpleDateFormat fileTimeFormat = new SimpleDateFormat(
			"kk_mm");
	public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd kk:mm");
	public static SimpleDateFormat isoDateTimeUnderscoreFormat = new SimpleDateFormat(
			"yyyy-MM-dd_kk:mm");
	public static SimpleDateFormat usDateTimeSecondsFormat = new SimpleDateFormat(
			"MM/dd/yyyy kk:mm:ss");

	public static final SimpleDateFormat weekdayFormat = new SimpleDateFormat(
			"EEEE"); // Thursday

	/**
	 * Drops trailing zeros and keeps at most two decimals, so 3.10 prints "3.1" and 2.0 prints
	 * "2"; the signed variant below adds "+" to positives, so 1.5 gives "+1.5".
	 */
	public static final NumberFormat shortDecimalFormat = new DecimalFormat(
			"#0.##");
	public static final NumberFormat signedDecimalFormat = new DecimalFormat(
			"+#0.##;-#0.##");
	public static final NumberFormat groupedDecimalFormat = new DecimalFormat(
			"#,##0.###");
	public static final NumberFormat plainDecimalFormat = new DecimalFormat(
			"###0.###");
	/**
	 * Always shows two decimals and shows a third only when it is needed, so 1.2 gives "1.20" and
	 * 0.1234 gives "0.123".
	 */
	public static final NumberFormat groupedPreciseFormat = new DecimalFormat(
			"#,##0.00#");
	public static final NumberFormat precisePlainFormat = new DecimalFormat(
			"###0.00#");

	// Format as integer ('1,234')
	public static final NumberFormat integerGroupedFormat = new DecimalFormat(
			"#,##0");

	// Format as decimal ('1,234.56')
	public static final NumberFormat twoDecimalGroupedFormat = new DecimalFormat(
			"#,##0.00");

	/*
	 * Format raw number as a grouped two-decimal string, or as an
	 * int-grouped value for languages that don't use decimal currency
	 * (ja,ko), e.g. '1,234.56'
	 */
	public static String formatCurrency(String lang, String units, double amt) {
		// lang must not be null and must match exactly: "ko" uses the integer form but "ko_KR"
		// gets two decimals. For example, ("ja", "¥", 1234.6) gives "¥1,235" and ("en", "$",
		// 1234.5) gives "$1,234.50".
		if (lang.equals("ko") || lang.equals("ja")) {
			return units + integerGroupedFormat.format(amt);
		}
		
		return units + twoDecimalGroupedFormat.format(amt);
	}

	/**
	 * Strip unintended characters (surrounding spaces and grouping commas)
	 * from an input number string.
	 */
	public static String sanitizeNumber(String numStr) {
		// Returns null for null, empty or blank input and for input made only of commas, so "
		// 1,234.50 " becomes "1234.50" and "," becomes null.
		if (numStr != null && numStr.length() > 0) {
			numStr = numStr.trim();
			if (numStr.length() > 0) {
				numStr = numStr.replaceAll(",", ""); // Remove all grouping
														// commas.
				if (numStr.length() > 0)
					return numStr;
			}
		}

		return null;
	}

	/**
	 * A null or empty list gives "", [3, 7] gives "3,7", and a null element is written as "null".
	 */
	public static String joinLongs(List<Long> list) {
		StringBuilder b = new StringBuilder();

		if (list != null && list.size() > 0) {
			for (int i = 0, size = list.size(); i < size; i++) {
				if (b.length() > 0)
					b.append(",");

				b.append("" + String.valueOf(list.get(i)));
			}
		}

		return b.toString();
	}

	/**
	 * Produces the same comma-joined output as joinLongs, for Integer lists.
	 */
	public static String joinIntegers(List<Integer> list) {
		StringBuilder b = new StringBuilder();

		if (list != null && list.size() > 0) {
			for (int i = 0, size = list.size(); i < size; i++) {
				if (b.length() > 0)
					b.append(",");

				b.append("" + String.valueOf(list.get(i)));
			}
		}

		return b.toString();
	}

	// Replace undesired characters with underscore
	public static String sanitizeFileName(String name) {
		// Each listed character becomes an underscore, so "a/b:c.txt" becomes "a_b_c.txt". The
		// name must not be null.
		char[] badChars = { ' ', '"', '*', '/', ':', '?', '<', '>', '\\', '|' };

		for (char c : badChars) {
			name = name.replace(c, '_');
		}

		return name;
	}

	/**
	 * Divides by 100 in double arithmetic, so 1999 gives 19.99.
	 */
	public static double centsToDollars(long cents) {
		return ((double) cents) / 100.0D;
	}

	/**
	 * Math.round absorbs floating-point error, so 19.999 gives 1999.9, which rounds to 2000.
	 */
	public static long dollarsToCents(double cents) {
		return Math.round(100.0D * cents);
	}

	public static double centsIntToDollars(int cents) {
		return ((double) cents) / 100.0D;
	}

	/**
	 * The rounded long is cast to int, so results above Integer.MAX_VALUE (about 21.4 million
	 * dollars) wrap around.
	 */
	public static int dollarsToCentsInt(double cents) {
		return (int) Math.round(100.0D * cents);
	}

	/**
	 * The context must be an Activity, because it is cast for buildDeviceInfo and for
	 * startActivity. The version falls back to "0.0.0" when the package lookup fails.
	 */
	public static void sendDeviceReport(Context context, String additionalText) {
		PackageManager manager = context.getPackageManager();
		String version = "0.0.0";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			if (ShareApplication.debugMode)
				Log.e("Util", "NameNotFoundException");
		}

		// The locale text, for example en_US, goes into the subject next to the model and OS
		// release.
		String formatter = context.getResources().getConfiguration().locale
				.toString();

		String subject = context.getResources().getString(StringRes.app_name)
				+ " v"
				+ version
				+ " Problem report ("
				+ Build.MODEL
				+ " • v"
				+ Build.VERSION.RELEASE + " • " + formatter + ")";

		if (additionalText == null) {
			additionalText = "";
		}

		// Blank lines separate the caller's text from the device block.
		additionalText += "\n\n\n\n\n\n• device info • \n"
				+ AppUtils.buildDeviceInfo((Activity) context);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("plain/text");
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "support@example.com" });
		if (subject != null)
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (additionalText != null)
			sendIntent.putExtra(Intent.EXTRA_TEXT, additionalText);

		((Activity) context).startActivity(sendIntent);
	}

	/**
	 * Return byte count as a formatted string with units, e.g. 390KB or 1.3MB.
	 */
	public static String formatBytes(float bytes) {
		// Uses decimal units (1000, not 1024) with up to three decimals, so 1,500,000 gives
		// "1.5MB", 1234 gives "1.234KB" and 999 gives "999B".
		if (bytes >= 1000000.0f)
			return groupedDecimalFormat.format(bytes / 1000000.0f) + "MB";

		if (bytes < 1000000.0f && bytes >= 1000)
			return groupedDecimalFormat.format(bytes / 1000.0f) + "KB";

		return groupedDecimalFormat.format(bytes) + "B";
	}

	public static String formatDuration(int durationMs) {
		boolean negative = false;

		if (durationMs < 0) {
			negative = true;

			durationMs = Math.abs(durationMs);
		}

		// This builds the pattern "%02d" for the two-digit fields.
		String strInt = String.format("%%0%dd", 2);

		// Milliseconds below a whole second are dropped and hours are not capped. So 3,723,000 ms
		// gives "01:02:03", 360,000,000 ms gives "100:00:00" and -1500 gives "-00:00:01".
		long secs = durationMs / 1000;

		String seconds = String.format(strInt, secs % 60);
		String minutes = String.format(strInt, (secs % 3600) / 60);
		String hours = String.format(strInt, secs / 3600);

		return (negative ? "-" : "") + hours + ":" + minutes + ":" + seconds;
	}

	/**
	 * Any parse failure, including null or surrounding spaces, returns 0, so 0 cannot be told
	 * apart from bad input. The double variant trims spaces itself, but the int and long variants
	 * do not.
	 */
	public static int parseIntOrZero(String s) {
		int i = 0;

		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
			i = 0;
		}

		return i;
	}

	public static double parseDoubleOrZero(String s) {
		double i = 0;

		try {
			i = Double.parseDouble(s);
		} catch (Exception e) {
			i = 0;
		}

		return i;
	}

	public static long parseLongOrZero(String s) {
		long i = 0;

		try {
			i = Long.parseLong(s);
		} catch (Exception e) {
			i = 0;
		}

		return i;
	}

	/**
	 * Parse a date string. Use multiple formats until successful parse.
	 */
	public static long parseDateMillis(String dateStr) {
		// Null or empty input returns the current time. Zero also serves as "not parsed yet", so a
		// string that parses to exactly the epoch is treated as unparsed.
		long set = 0;

		if (dateStr == null || dateStr.length() == 0) {
			set = System.currentTimeMillis();
		} else {
			// Determine format of date string.
			try {
				// Both date-time formats are always tried; the later formats run only while
				// nothing has parsed. Non-lenient parsing rejects values such as month 13. parse
				// ignores trailing text, so "2010-12-31 junk" still matches the date-only format
				// as local midnight.
				isoDateTimeFormat.setLenient(false);
				set = isoDateTimeFormat.parse(dateStr).getTime();
			} catch (Exception e) {
			}

			try {
				isoDateTimeUnderscoreFormat.setLenient(false);
				set = isoDateTimeUnderscoreFormat.parse(dateStr).getTime();
			} catch (Exception e) {
			}

			// For "12/31/2010", the two ISO date-time formats and the US date-time format fail,
			// isoDateFormat fails, and usDateFormat succeeds.
			if (set == 0) {
				try {
					usDateTimeSecondsFormat.setLenient(false);
					set = usDateTimeSecondsFormat.parse(dateStr).getTime();
				} catch (Exception e) {
				}
			}

			if (set == 0) {
				try {
					isoDateFormat.setLenient(false);
					set = isoDateFormat.parse(dateStr).getTime();
				} catch (Exception e) {
				}
			}

			if (set == 0) {
				try {
					usDateFormat.setLenient(false);
					set = usDateFormat.parse(dateStr).getTime();
				} catch (Exception e) {
				}
			}

			if (set == 0) {
				try {
					fileDateFormat.setLenient(false);
					set = fileDateFormat.parse(dateStr).getTime();
				} catch (Exception e) {
				}
			}

			// Input that matches no format becomes the current time instead of an error.
			if (set == 0) {
				set = System.currentTimeMillis();
			}
		}

		return set;
	}

	/**
	 * Build a readable report of device and app details. Does not include any
	 * Personally Identifiable Information.
	 */
	public static String buildDeviceInfo(Activity activity) {
		// Needs an Activity for the window manager's display. It writes time, app name, model, OS
		// and locale, root path and screen lines. The AppName line is left out when the package
		// lookup fails.
		Configuration c = activity.getResources().getConfiguration();
		Display display = activity.getWindowManager().getDefaultDisplay();
		PackageManager pm = activity.getPackageManager();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The separator after "Screen" shows the store check: ":" when an activity from the store
		// package was found, ";" when none was found.
		String sep = (hasPlayStore(activity) ? ":" : ";");

		StringBuilder b = new StringBuilder();

		java.util.Date datetime = new Date();
		String formatStr = "yyyy-MM-dd HH:mm:ss zzz";
		// A new formatter is made on each call, and "zzz" adds the short time-zone name.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String date = sdf.format(datetime);
		b.append("Time: " + date + "\n");

		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			b.append("AppName: "
					+ activity.getPackageName().replaceAll("com.britenex.", "")
					+ " v" + info.versionCode + "\n");
		} catch (NameNotFoundException nnfe) {
		}

		b.append("Model: " + android.os.Build.MODEL + " by "
				+ android.os.Build.MANUFACTURER + "\n");
		b.append("Android: " + android.os.Build.VERSION.RELEASE + ", "
				+ c.locale.toString() + "\n");
		b.append("Root path: " + ShareApplication.externalStoragePath + "\n");

		// The masked layout value is the size bucket from Configuration, 1 for small through 4 for
		// extra-large.
		b.append("Screen" + sep + " Layout "
				+ (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				+ ", " + display.getWidth() + "x" + display.getHeight() + ", "
				+ metrics.densityDpi + "dpi\n");

		b.append("\n");

		return b.toString();
	}

	/**
	 * Build a readable report of device and app details. Does not include any
	 * Personally Identifiable Information. Altered from other version.
	 */
	public static String buildDetailedDeviceInfo(Activity activity) {
		// Same as buildDeviceInfo except that it has a Language line instead of the Android line
		// and gives density before the pixel size. PostmortemReporter uses it for crash reports.
		Configuration c = activity.getResources().getConfiguration();
		Display display = activity.getWindowManager().getDefaultDisplay();
		PackageManager pm = activity.getPackageManager();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		String sep = (hasPlayStore(activity) ? ":" : ";");

		StringBuilder b = new StringBuilder();

		java.util.Date datetime = new Date();
		String formatStr = "yyyy-MM-dd HH:mm:ss zzz";
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String date = sdf.format(datetime);
		b.append("Time: " + date + "\n");

		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			b.append("AppName: "
					+ activity.getPackageName().replaceAll("com.britenex.", "")
					+ " v" + info.versionCode + "\n");
		} catch (NameNotFoundException nnfe) {
		}

		b.append("Language: " + c.locale.getDisplayName() + "\n");

		b.append("Model: " + android.os.Build.MODEL + " by "
				+ android.os.Build.MANUFACTURER + "\n");

		b.append("Root path: " + ShareApplication.externalStoragePath + "\n");

		b.append("Screen" + sep + " Layout "
				+ (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				+ ", ");
		b.append(metrics.densityDpi + "dpi, ");
		b.append(display.getWidth() + "x" + display.getHeight() + "\n");

		b.append("\n");

		return b.toString();
	}

	/**
	 * Build a readable report of device and app details. Does not include any
	 * Personally Identifiable Information.
	 */
	public static String buildBasicDeviceInfo(Context context) {
		// Takes any Context because it reads no display metrics. It adds the full package name and
		// both versionName and versionCode.
		Configuration c = context.getResources().getConfiguration();
		PackageManager pm = context.getPackageManager();
		String sep = (hasPlayStore(context) ? ":" : ";");

		StringBuilder b = new StringBuilder();

		b.append("Model: " + android.os.Build.MODEL + "\n");

		java.util.Date datetime = new Date();
		String formatStr = "yyyy-MM-dd HH:mm:ss zzz";
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String date = sdf.format(datetime);
		b.append("Time: " + date + "\n");

		b.append("Package: " + context.getPackageName() + "\n");

		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			b.append("Version: " + info.versionName + " (build "
					+ info.versionCode + ")" + "\n");
		} catch (NameNotFoundException nnfe) {
		}

		b.append("Language: " + c.locale.getDisplayName() + "\n");

		b.append("Manufacturer: " + android.os.Build.MANUFACTURER + "\n");

		b.append("Screen" + sep + " Layout "
				+ (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				+ ", ");

		b.append("Root path: " + ShareApplication.externalStoragePath + "\n");

		b.append("\n");

		return b.toString();
	}

	/**
	 * Return whether device may be Google Play store capable. Assumes that if
	 * the device has an intent-handler for marketplace intents then it has a
	 * Play Store.
	 */
	public static boolean hasPlayStore(Context context) {
		// Resolves a store details link and returns true once any handling activity's package
		// starts with the store's vending package name.
		boolean found = false;

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.britenex.formsxpressproa"));
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ResolveInfo info = list.get(i);

				if (info.activityInfo.packageName
						.startsWith("com.android.vending")) {
					return true;
				}
			}
		}

		return found;
	}
}
