/*
 * Static helpers for an Android app: resource lookup, app language selection, package and device
 * facts, network class, signing-key hash, and simple dialogs. Several methods read the shared
 * app-info holder set through setInfo, so setInfo must run before getIdByName(String, String),
 * getAppName or showMessage are used. The language methods keep the chosen app language code in a
 * static field; that code is not the same as the locale code applied to resources. Most lookups
 * catch their own exceptions and return null, 0, "" or a fallback instead of throwing.
 */
package com.valratec.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valratec.mobile.base.Lhwl_AppInfo;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.utilss.MD5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtilCom {

    /**
     * App-level language code read by getSystemLang: one of cn, tw, en, th, jp or kr once a
     * setSystemLang overload has run, and empty before that.
     */
    private static String lang = "";
    /**
     * Shared holder whose context and activity back the single-context resource lookup, getAppName
     * and both showMessage overloads; it stays null until setInfo is called.
     */
    static Lhwl_AppInfo info;


    static boolean isOpenBuglyLog;

    public static Lhwl_AppInfo getInfo() {
        return info;
    }

    public static void setInfo(Lhwl_AppInfo info) {
        UtilCom.info = info;
    }

    public static boolean isIsOpenBuglyLog() {
        return isOpenBuglyLog;
    }

    public static void setIsOpenBuglyLog(boolean isOpenBuglyLog) {
        UtilCom.isOpenBuglyLog = isOpenBuglyLog;
    }

    static Boolean isDebug = false;

    public static Boolean getIsDebug() {
        return isDebug;
    }

    public static void setIsDebug(Boolean isDebug) {
        UtilCom.isDebug = isDebug;
    }

    /**
     * className is the resource type, such as "string" or "drawable", and name is the entry;
     * getIdentifier returns 0 when no such resource exists in the app's own package.
     */
    public static int getIdByName(Context context, String className,
                                  String name) {
        // 获取包名
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, className,
                packageName);
    }

    /**
     * 根据参数,查资源id
     */
    public static int getIdByName(String className, String name) {

        // Without the shared holder there is no context to search, so 0 is returned, the same
        // value as a resource that was not found.
        if (info == null) {
            return 0;
        }

        return info.getCtx().getResources().getIdentifier(name, className, info.getCtx().getPackageName());

    }

    /**
     * Reads the application label resource id from the package info and resolves it to text; any
     * failure, including a NullPointerException when the holder is unset, is caught and gives
     * null.
     */
    public synchronized static String getAppName() {

        try {
            Context context = info.getCtx();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystemLang() {
        return lang;
    }

    /**
     * 按传入的语言设置应用语言；为空、"all"或不支持时跟随系统语言
     */
    public static void setSystemLang(Context context, String tempLang) {
        Log.v("tempLang", "tempLang=" + tempLang);
        // Empty input and "all" both fall through to the system locale; the other overload also
        // stores the derived code in lang.
        if (TextUtils.isEmpty(tempLang)) {
            setSystemLang(context);
        } else if (tempLang.equals("all")) {
            setSystemLang(context);
        } else {

            // These four codes are passed to setLang unchanged; jp and kr are app codes that must
            // become the locale codes ja and ko. For example "kr" calls setLang with "ko" but
            // stores "kr" in lang.
            if (tempLang.equals("tw") || tempLang.equals("cn") || tempLang.equals("en") || tempLang.equals("th")) {
                setLang(context, tempLang);
                lang = tempLang;
            } else if (tempLang.equals("jp")) {
                setLang(context, "ja");
                lang = tempLang;
            } else if (tempLang.equals("kr")) {
                setLang(context, "ko");
                lang = tempLang;
            } else {
                setSystemLang(context);
            }
            Log.v("tempLang", "lang=" + lang);

        }
    }

    /**
     * Derives the language from the current resource configuration, which setLang updates, so a
     * call made after an earlier setLang reads the locale that call applied rather than the device
     * default.
     */
    public static void setSystemLang(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        lang = configuration.locale.getLanguage().toLowerCase();
        Log.v("tempLang", "lang lang=" + lang);
        if (lang != null) {
            // For Chinese, lang becomes cn only when the country is CN; any other or empty country
            // gives tw. In both cases setLang is called with "tw".
            if (lang.equals("zh")) {
                String strCountry = configuration.locale.getCountry();

                if (!TextUtils.isEmpty(strCountry)) {
                    if (strCountry.toLowerCase().equals("cn")) {
                        lang = "cn";
                    } else {
                        lang = "tw";
                    }
                } else {
                    lang = "tw";
                }
                setLang(context, "tw");
            } else if (lang.equals("th")) {
                lang = "th";
                setLang(context, "th");
            } else if (lang.equals("ja")) {
                lang = "jp";
                setLang(context, "ja");
            } else if (lang.equals("ko")) {
                lang = "kr";
                setLang(context, "ko");
            } else {
                // Any language not listed above maps to English, both in lang and in the applied
                // locale.
                lang = "en";
                setLang(context, "en");
            }
        }

        Log.v("tempLang", "lang=" + lang);
    }

    /**
     * Maps cn and tw to the simplified and traditional Chinese locales and builds a plain language
     * locale for anything else, such as "ja". The change is pushed through updateConfiguration,
     * and any error is swallowed, leaving the previous locale in place.
     */
    public static void setLang(Context context, String l) {

        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            // 应用用户选择语言
            if (l.equals("cn")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (l.equals("tw")) {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            } else {
                configuration.locale = new Locale(l);
            }

            resources.updateConfiguration(configuration, dm);

        } catch (Throwable e) {
        }

    }

    /**
     * Logs only while the debug flag set through setIsDebug is true.
     */
    public static void tptwLog(String str) {
        if (!getIsDebug()) {
            return;
        }
        Log.v("tptwLog", str);
    }

    /**
     * 读取assets txt文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readtxt(Context context, String fileName) {

        // Lines are joined with "\r\n" between them and none after the last, so an empty asset
        // gives "" and a one-line asset gives that line alone.
        StringBuilder sb = new StringBuilder();
        String line = "";
        BufferedReader buf;
        try {
            buf = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open(fileName)));

            for (int i = 0; (line = buf.readLine()) != null; i++) {
                if (i != 0) {
                    sb.append(new String(("\r\n" + line).getBytes(), "utf-8"));
                } else {

                    sb.append(new String(line.getBytes(), "utf-8"));
                }
            }
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null rather than a partial string.
            return null;
        }

        return sb.toString();

    }

    /**
     * Returns null if the package lookup fails.
     */
    public synchronized static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 if the package lookup fails, which callers cannot tell apart from a real version
     * code of 0.
     */
    public synchronized static int getVersionCode(Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public synchronized static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串转时间戳
     *
     * @param string
     * @param pattern
     * @return the time in ms, or 0 when string does not match pattern
     */
    public static long getStringToDate(String string, String pattern) {
        // Parsing uses the default locale and time zone. date starts at the epoch, so a string
        // that does not match the pattern leaves it there and the method returns 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(0);
        try {
            date = dateFormat.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public synchronized static Bitmap getBitmap(Context mContext) {
        PackageManager pm = null;
        ApplicationInfo info;
        try {
            pm = mContext.getApplicationContext()
                    .getPackageManager();
            // When the package cannot be found, info stays null and the platform's default
            // activity icon is used instead of the app icon.
            info = pm.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        Drawable icon = info == null ? pm.getDefaultActivityIcon() : pm.getApplicationIcon(info);
        if (icon instanceof BitmapDrawable) {
            // A bitmap-backed icon is returned as the drawable's own bitmap, not a copy drawn
            // here.
            return ((BitmapDrawable) icon).getBitmap();
        }
        // An adaptive or vector icon is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    public static String szImei = "";

    public static String setIMEI(Context context) {
        // Cleared first so a failed lookup leaves an empty value rather than one from an earlier
        // call; getDeviceId itself may still store null.
        szImei = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            szImei = TelephonyMgr.getDeviceId();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return szImei;

    }

    public static String getIMEI() {
        // Turns a null left by setIMEI into "", so callers always get a non-null string.
        if (TextUtils.isEmpty(szImei)) {
            szImei = "";
        }
        return szImei;
    }

    public static String getUniqueID(Context context) {
        // Builds a 15-character string: "35" followed by 13 digits, each the length of one Build
        // field modulo 10. For example a BRAND of "google" has length 6 and adds the digit 6; the
        // same build values always give the same string.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);

        return m_szDevIDShort;

    }

    public static String getAndroidID(Context context) {
        String android_id = "";
        try {
            // Any failure reading the secure setting is swallowed and leaves the empty default.
            android_id = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }

        return android_id;
    }

    public static String getOnlyDevice(Context context) {
        String deviceStr = "123456";
        try {

            // A non-empty value from BaseService.encryptUDID is returned as is, without hashing.
            // The GAID or the built-in fallback is MD5-hashed before it is returned.
            if (!TextUtils.isEmpty(BaseService.encryptUDID())) {
                return BaseService.encryptUDID();
            }

            if (!isStringNull(Lhwl_GooglePlayControl.getInstance().getGAid())) {
                deviceStr = Lhwl_GooglePlayControl.getInstance().getGAid();
            }

            deviceStr = MD5.getMD5String(deviceStr);

        } catch (Throwable e) {
        }
        return deviceStr;
    }

    public static String getGMT() {
        String strgetGMT = "";
        try {
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the digits ASCII, and the GMT zone makes the output independent of
            // the device zone; the quoted "(UTC)" is added to the text literally.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss '(UTC)'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            strgetGMT = dateFormat.format(calendar.getTime());
        } catch (Throwable e) {
            System.out.println("strgetGMT error=" + e.toString());
        }
        return strgetGMT;
    }

    /**
     * Returns the API level as the string form of Build.VERSION.SDK.
     */
    public static String getSDKVersion() {
        return android.os.Build.VERSION.SDK;
    }

    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    public static String getPhoneMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * True only for null or "", so a string of spaces counts as non-empty.
     */
    public static boolean isStringNull(String strVar) {
        if (strVar == null || strVar.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * These codes share their numbers with TelephonyManager's network type values, so a value
     * returned by getNetworkType can be matched directly in getNetworkClassByType.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    private static final int NETWORK_CLASS_UNKNOWN = 0;
    private static final int NETWORK_CLASS_2_G = 1;
    private static final int NETWORK_CLASS_3_G = 2;
    private static final int NETWORK_CLASS_4_G = 3;

    /**
     * The WiFi type and class share -101, and unavailable type and class share -1, so these values
     * pass through getNetworkClassByType unchanged.
     */
    private static final int NETWORK_TYPE_WIFI = -101;
    private static final int NETWORK_CLASS_WIFI = -101;

    private static final int NETWORK_TYPE_UNAVAILABLE = -1;
    private static final int NETWORK_CLASS_UNAVAILABLE = -1;

    /**
     * Converts the class number from getNetworkClass into a label: "WIFI", "2G", "3G", "4G", or
     * "未知" for unavailable, unknown or any other value.
     */
    public static String getCurrentNetworkType(Activity activity) {
        String NetworkType = "未知";
        int net_type = getNetworkClass(activity);
        System.out.println("***************networkClass=" + net_type);
        switch (net_type) {
            case NETWORK_TYPE_UNAVAILABLE:
                NetworkType = "未知";
                break;
            case NETWORK_CLASS_WIFI:
                NetworkType = "WIFI";
                break;
            case NETWORK_CLASS_UNKNOWN:
                NetworkType = "未知";
                break;
            case NETWORK_CLASS_2_G:
                NetworkType = "2G";
                break;
            case NETWORK_CLASS_3_G:
                NetworkType = "3G";
                break;
            case NETWORK_CLASS_4_G:
                NetworkType = "4G";
                break;

        }

        return NetworkType;
    }

    /**
     * 判断当前网络的类型
     */
    private static int getNetworkClass(Activity activity) {
        int networkType = NETWORK_CLASS_UNKNOWN;
        try {
            // 获取ConnectivityManager 、NetWorkInfo对象
            Context context = activity.getApplicationContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info == null || !info.isAvailable()
                    || !info.isConnected()) {
                // Returned before the class mapping, but it equals NETWORK_CLASS_UNAVAILABLE, so
                // the caller's switch still matches it.
                return NETWORK_TYPE_UNAVAILABLE;
            }

            // NetworkInfo 不为null开始判断是网络类型
            int netType = info.getType();
            // Only WiFi and mobile connections are examined; any other connection type keeps
            // NETWORK_CLASS_UNKNOWN and is reported as "未知". An exception also leaves the value
            // unknown.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                // wifi net type
                networkType = NETWORK_CLASS_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // 移动网络，由TelephonyManager取具体的网络制式
                final TelephonyManager telephonyManager = (TelephonyManager) activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                networkType = telephonyManager.getNetworkType();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The WiFi value -101 goes through the mapping and returns as NETWORK_CLASS_WIFI; a mobile
        // value such as 13 (LTE) comes back as NETWORK_CLASS_4_G.
        return getNetworkClassByType(networkType);
    }

    /**
     * 按网络制式归类为 WIFI/2G/3G/4G
     */
    private static int getNetworkClassByType(int networkType) {
        // Any code not listed, including newer telephony types above 15, falls to the default
        // branch and is treated as unknown.
        switch (networkType) {
            case NETWORK_TYPE_WIFI:
                // WIFI net type
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                // 2G net type
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                // 3G net type
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                // 4G net type
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * 获取keyHash
     *
     * @param context
     * @return
     */
    public static String getKeyHash(Context context, String packageNmae) {
        try {
            Log.d("KeyHash", "packageNmae=" + packageNmae);
            // Looks up the given package, which need not be this app, and hashes only the first
            // signing certificate.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageNmae, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                // The SHA digest is Base64-encoded with the DEFAULT flags, so the result ends with
                // a line break; callers comparing it to a stored hash may need to trim it.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String strKeyHash = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", "KeyHash是" + strKeyHash);
                return strKeyHash;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        // Reached when the package is not found, the digest algorithm is missing or the package
        // has no signatures.
        return "";
    }

    /**
     * The BROWSABLE category limits the intent to activities that accept links from a browser;
     * startActivity throws ActivityNotFoundException if nothing can handle the URI.
     */
    public static void jumpSystmBrowser(String url, Activity mainActivity) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        mainActivity.startActivity(intent);
    }

    /**
     * 弹框提示
     *
     * @param title   标题
     * @param message 内容
     */
    public static void showMessage(String title, String message) {

        // The button label comes from the tw_show_ensure string resource, so both the shared
        // holder and its activity must be set; the dialog has no click handler and just closes.
        String strMessage = getInfo().getActivity().getString(
                getIdByName("string", "tw_show_ensure"));

        new AlertDialog.Builder(getInfo().getActivity()).setTitle(title)
                .setMessage(message).setPositiveButton(strMessage, null)
                .show();
    }

    /**
     * 弹框提示
     *
     * @param title   标题
     * @param message 内容
     * @param context
     */
    public static void showMessage(Context context, String title,
                                   String message) {

        // The dialog is built on the given context, but the button label is still read through the
        // shared holder's activity, so that holder is required here as well.
        String strMessage = getInfo().getActivity().getString(
                getIdByName("string", "tw_show_ensure"));

        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(strMessage, null).show();
    }

    static boolean isOpenlogToServer;

    public static boolean isIsOpenlogToServer() {
        return isOpenlogToServer;
    }

    public static void setIsOpenlogToServer(boolean isOpenlogToServer) {
        UtilCom.isOpenlogToServer = isOpenlogToServer;
    }

    /**
     * True only on the main thread; a thread without a Looper has a null myLooper and gives false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void buglyLogV(String tag, String msg) {
    }

    public static void buglyLogI(String tag, String msg) {
    }

    public static void buglyLogE(String tag, String msg) {
    }

}
