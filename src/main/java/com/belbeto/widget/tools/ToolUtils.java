/*
 * Static helpers used across the app. They cover toasts, checks for a running MQTTService or an
 * installed package, pattern checks for mobile numbers and e-mail addresses, MD5 hex, device id,
 * random strings, opening apps, URLs and a settings screen, dp conversion, and sizing a ListView
 * to its content. The only shared state is the two compiled patterns; some helpers read AppConfig
 * or the application instance.
 */
package com.belbeto.widget.tools;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belbeto.base.AppConfig;
import com.belbeto.base.BelbeToApplication;
import com.belbeto.widget.mqtt.MQTTService;

import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {

	/**
	 * Eleven digits: a 1, then 3 to 9, then nine more. isMobileNumber needs the whole string to
	 * match, while extractPhoneNumber uses find() and takes the first run anywhere in the text.
	 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static void showToast(Context context, String text) {
		// A null text shows an empty toast.
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isMqttServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services, matched by MQTTService's class name.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MQTTService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMobileNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			// Each byte is masked to 0..255 and written as two hex digits, giving 32 characters.
			// Any exception, including a null text, is rethrown as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getDeviceId() {
		String id = Settings.Secure.getString(BelbeToApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A missing ANDROID_ID becomes an empty string.
		return id == null ? "" : id;
	}

	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		// Picks from 62 letters and digits; a length of 0 or less gives an empty string.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/**
	 * The first mobile number in a page, or "" when it holds none.
	 */
	public static String extractPhoneNumber(String html) {
		Matcher matcher = MOBILE.matcher(html == null ? "" : html);
		return matcher.find() ? matcher.group() : "";
	}

	public static boolean isAppInstalled(Context context) {
		try {
			// Looks up the package named in AppConfig.packageName, not the caller's own;
			// NameNotFoundException means it is absent.
			context.getPackageManager().getPackageInfo(AppConfig.packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package that is absent or has no launch activity gives null, and nothing is started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Asks, and on "是" opens the trading app's download address.
	 */
	public static void showOpenUrlDialog(final Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openUrl(context, AppConfig.packageUrl);
					}
				}).setNegativeButton("否", null).show();
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets callers pass a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The download manager is switched off: open its settings so it can be switched on, or the
	 * address in a browser when that fails.
	 */
	public static void openDownloadManagerSettings(Context context, String url) {
		try {
			// Opens the system app-details screen of the downloads provider package. Any
			// exception, such as no activity to handle it, falls back to opening url.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:com.android.providers.downloads"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			openUrl(context, url);
		}
	}

	public static float dpToPx(Context context, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Makes a list inside a scroll view as tall as all its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes two UNSPECIFIED specs, so each row, built fresh without a
			// convertView, takes its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers come only between rows. For example, three 50 px rows with 2 px dividers give
		// 150 + 4 = 154 px.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
