/*
 * Reads device, SIM, network and display facts, and for most failures returns "" or false instead
 * of throwing. Reads of phone identifiers are gated by checkPackagePermission, which asks the
 * package manager. The wifi fallback for the MAC uses hasPermission, which on API 23 and above
 * calls checkSelfPermission by reflection. getMacAddress picks between the network-interface and
 * wifi sources by SDK level. getDeviceUniqueId joins the IMEI, device name and MAC and passes the
 * result to DESUtil.encrypt.
 */
package com.briveno.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {

	private static SensorManager sensorManager;
	private static final String LOG_TAG = "DeviceInfo";

	public static String getLanguage(){
		String language = Locale.getDefault().getLanguage();
		if (language == null) {
			return "";
		}
		return language;
	}

	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics fills dm in place with the default display's size.
		wm.getDefaultDisplay().getMetrics(dm);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(dm.widthPixels);
		sBuilder.append("x");
		sBuilder.append(dm.heightPixels);
		// For example, a width of 1080 and a height of 1920 give "1080x1920".
		return sBuilder.toString();
	}

	/**
	 * 获取产品名称
	 *
	 * @return Build.PRODUCT
	 */
	public static String getProductName() {
		String name = Build.PRODUCT;
		if (name == null) {
			return "";
		}
		return name;
	}
	/**
	 * 获取操作系统版本
	 *
	 */
	public static String getOsVersion() {
		String release = Build.VERSION.RELEASE;
		if (release == null) {
			return "";
		}
		return release;
	}

	/**
	 * 获取手机制式
	 *
	 */
	public static int getPhoneType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			// -1 marks a missing telephony service and is kept apart from the values getPhoneType
			// returns.
			return -1;
		}
		return tm.getPhoneType();
	}

	/**
	 * 获取当前 SIM 卡的 IMSI
	 *
	 * @return imsi
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String str = "";
		try{
			// Without a READ_PHONE_STATE grant this returns "" before tm is touched; a null tm or
			// a SecurityException falls to the catch, where str is still "".
			if (!checkPackagePermission(context, Manifest.permission.READ_PHONE_STATE)) {
				 return "";
			}
			str = tm.getSubscriberId();
		}catch(Exception e){
			return str;
		}
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * 获取wifi的 mac 地址
	 *
	 * @return wifi_mac
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddress = null;
		try {
        	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo info = wm.getConnectionInfo();
        	// Any failure on the way here, such as a null WifiManager or connection info, is
        	// caught and yields "".
        	macAddress = info.getMacAddress();
        	if (macAddress == null) {
        		return "";
        	}
		} catch(Exception e) {
			return "";
		}
		return macAddress;
	}

	/**
	 * 获取手机厂商和设备型号，例如 Xiaomi MI2
	 * @return
	 */
	public static String getDeviceModel(){
		String brandModel = "";
		try {
			// 手机厂商和设备型号
			if (!TextUtils.isEmpty(Build.BRAND)) {
				if (!TextUtils.isEmpty(Build.MODEL)) {
					brandModel = Build.BRAND + " " + Build.MODEL;
				}
				else {
					brandModel = Build.BRAND;
				}
			} else {
				brandModel = "其他";
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return brandModel;
	}

	/**
	 * 获取 wlan0 的 mac 地址
	 *
	 * @return wlan_mac
	 */
	public static String getLocalMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// Only the interface named wlan0 (compared without case) is used, and the first
				// match decides the result.
				if (!intf.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null) {
					return "";
				}
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++) {
					// Each byte is masked to 0..255 and printed in hex without zero padding; the
					// bytes {0x0A, 0xFF} give "a:ff", not "0a:ff".
					buf.append(Integer.toHexString(mac[idx] & 0xFF) + ":");
				}
				if (buf.length() > 0) {
					// Drops the trailing colon that the loop leaves.
					buf.deleteCharAt(buf.length() - 1);
				}
				return buf.toString();
			}
		} catch (Exception e) {
		}
		// Reached when there is no wlan0 interface or enumerating the interfaces throws.
		return DEFAULT_MAC;
	}
	public static final String DEFAULT_MAC = "02:00:00:00:00:00";


	/**
	 * 获取 mac 地址：Android 6.0 以下从 wifi 获取，否则优先从 wlan0/eth0 网络接口获取，
	 * 获取不到时再从 wifi 获取。
	 *
	 */
	public static String getMacAddress(Context context) {
		if (context == null) {
			return "";
		}

		String mac = "";
		// Below API 23 only wifi is read. Otherwise the interfaces are tried first, and wifi is
		// used when they give null or "", since TextUtils.isEmpty treats both as empty.
		if (Build.VERSION.SDK_INT < 23) {
			mac = getMacFromWifi(context);
		} else {
			mac = getMacFromInterfaces();
			if (TextUtils.isEmpty(mac)) {
				mac = getMacFromWifi(context);
			}
		}
		return mac;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getMacFromInterfaces() {
		try {
			for (Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration.hasMoreElements(); ) {
				NetworkInterface nif = enumeration.nextElement();
				// Whichever of wlan0 or eth0 enumerates first is used. If it has no address, the
				// search stops with null and the other interface is not tried.
				if (!"wlan0".equals(nif.getName()) && !"eth0".equals(nif.getName())) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					return null;
				}
				StringBuilder builder = new StringBuilder();
				for (byte item : mac) {
					// %02X zero-pads and uppercases each byte, and the final toLowerCase turns the
					// bytes {0x0A, 0xFF} into "0a:ff".
					builder.append(String.format("%02X:", item));
				}
				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}
				return builder.toString().toLowerCase(Locale.getDefault());
			}
		} catch (Throwable e) {
		}
		// null means "not found", which makes getMacAddress fall back to wifi.
		return null;
	}

	private static String getMacFromWifi(Context context) {
		if (context == null) {
			return "";
		}
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				// The platform value is returned as it is, with no conversion of null to "".
				return wifi.getConnectionInfo().getMacAddress();
			}
			return "";
		} catch (Throwable e) {
		}
		return "";
	}

	public static boolean hasPermission(Context context, String permission) {
		if (context == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				// checkSelfPermission is looked up by reflection, and any failure there counts as
				// not granted.
				Method checkSelfPermission = Context.class.getMethod("checkSelfPermission", String.class);
				int result = (int) checkSelfPermission.invoke(context, permission);
				return result == PackageManager.PERMISSION_GRANTED;
			} catch (Throwable e) {
				return false;
			}
		} else {
			// Below API 23 the package manager's grant for this package decides.
			return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
	}

	/**
	 * 获取当前 Android 系统时间，默认格式为 yyyy-MM-dd HH:mm:ss
	 *
	 * @return 当前 Android 系统时间，格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		try {
			Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.US);
			return formatter.format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取手机品牌和型号
	 *
	 * @return 手机品牌和型号
	 */
	public static String getDeviceName() {
		try{
			String manufacturer = Build.MANUFACTURER;
			if (manufacturer == null) {
				manufacturer = "";
			}
			String model = Build.MODEL;
			if (model == null) {
				model = "";
			}
			// A model that already starts with the manufacturer is used alone, so "maker" and
			// "maker 5" give "Maker 5". The check is case-sensitive, and an empty manufacturer
			// always takes this branch.
			if (model.startsWith(manufacturer)) {
				return capitalize(model).trim();
			}
			return (capitalize(manufacturer) + " " + model).trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取当前联网方式，为wifi时返回wifi，否则返回移动网络的附加信息
	 *
	 * @return typeName
	 */
	public static String getNetworkName(Context context) {
		String typeName = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network the chained calls throw, and the catch returns "".
			typeName = cm.getActiveNetworkInfo().getTypeName().toLowerCase(Locale.US);
			if (!typeName.equals("wifi")) {
				// For any non-wifi connection, the extra info of the mobile network is returned in
				// place of the type name.
				typeName = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getExtraInfo();
			}
		} catch (Exception e) {
			return "";
		}
		return typeName;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo[] info;
		try {
			if (!checkPackagePermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				return false;
			}
			ConnectivityManager ntworkinfo = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (ntworkinfo == null) {
				return false;
			}
			info = ntworkinfo.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// The type name must equal "WIFI" exactly and that network must be connected.
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取androidId
	 *
	 * @return androidId
	 */
	public static String getAndroidId(Context context) {
		ContentResolver cr = context.getContentResolver();
		if (cr == null) {
			return "";
		}
		String androidId = Settings.Secure.getString(cr,
				Settings.Secure.ANDROID_ID);
		// Returned without the null-to-"" replacement the other getters apply.
		return androidId;
	}

	/**
	 * 获取IMEI
	 *
	 * @return IMEI
	 */
	public static String getImei(Context context) {
		String str = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			if (!checkPackagePermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}
				str = tm.getDeviceId();
			if (str == null) {
				str = "";
			}
		} catch(Exception ignored) {}

		return str;
	}


	private static String getSimSerial(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String str = "";
		try {
			if (!checkPackagePermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}

			str = tm.getSimSerialNumber();
			if (str == null) {
				str = "";
			}
		} catch(Exception e) {}

		return str;
	}

	/**
	 * 获取手机运营商信息
	 *
	 * @return mnc
	 */
	public static String getNetworkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String mno = "";
		try {
			// No permission check comes first here. A null tm is caught and leaves mno as "".
			mno = tm.getNetworkOperator();
			if (mno == null) {
				mno = "";
			}
		} catch (Exception ignored) {}
		return mno;
	}

	private static String capitalize(String s) {
		// Null or empty input gives "". For example "maker" becomes "Maker", and a string whose
		// first character is already uppercase comes back unchanged.
		if ((s == null) || (s.length() == 0)) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		}
		return Character.toUpperCase(first) + s.substring(1);
	}

	public static boolean checkPackagePermission(Context context, String permission) {
		PackageManager packageManager = context.getPackageManager();
		// The package manager is used on every API level, unlike hasPermission.
		int result = packageManager.checkPermission(permission, context.getPackageName());
		return result == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * 获取应用版本名，读取失败时返回 ""
	 */
	public static String getVersionName(Context context) {
		try {
			// Only NameNotFoundException is caught; other exceptions propagate.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceUniqueId(Context context){
		try {
			// The three parts are joined with no separator, so empty parts simply drop out. Any
			// exception while gathering or encrypting yields the fixed fallback id.
			String id=getImei(context)+getDeviceName()+getMacAddress(context);
			return DESUtil.encrypt(id);
		}catch (Exception e){
			return "default000000001";
		}
	}
}
