/*
 * Holds process-wide static state: server paths and host, login and session fields, device and app
 * version data, a work directory, and a per-id download-count cache. The static initializers run
 * when the class is first loaded, so srvHostApp and workDir are fixed before init is ever called.
 * init(Context) fills imei and softVers. Only while loginsessionid is null does it also restore
 * keepKey, keepAuto, the saved key and password, and the language flag from the "config"
 * preferences. getDowns and cacheDowns share one map that only ever raises a stored count.
 */
package com.sample;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talvovan.http.NewsInfo;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Profile {

    
    public static final String srvCtx = "";
    public static final String srvServlet = "/servlet";
    public static final String srvApiPre = "/phone";
    public static int savepress=0;
    public static List<NewsInfo> lpinfo = null;
    public static boolean islogin = false;
    public static boolean loginrem = false;
    public static boolean loginauto = false;
    public static transient String loginsessionid;
    public static String loginname;
    public static String loginpassw;
    public static String loginbankno;
    public static String loginemail;
    public static String loginmobno;
    public static String loginnickname;
    public static Timestamp loginsrvtime;
    
    
    
    
    public static String id = "";
    public static String sessionid = "";
    public static String nickname = "";
    
    public static String ostype = "BaiduAnd";
    
    /** The setting srvHost (a system property) points the app at another backend. */
    public static String srvHost = System.getProperty("srvHost", "http://203.0.113.10");
    public static String srvHostApp = srvHost + "/req/app";
    public static String websiteUrl = "http://www.sample-coupons.example";
    /**
     * A prefix for an embedded document viewer; a document URL is appended after "url=".
     */
    public static String purl = "https://docs.google.com/gview?embedded=true&url=";
    
    
    public static String usrKey;
    public static String usrPwd;
    /**
     * The mode_ constants are distinct ints from 0 to 4.
     */
    public static final int mode_coupon = 0;
    public static final int mode_marks = 1;
    public static final int mode_passw = 2;
    public static final int mode_pinfo = 3;
    public static final int mode_qrcode = 4;
    
    public static boolean keepAuto = false;
    public static boolean keepKey = true;
    public static boolean keepPwd;
    
    public static String token;
    public static String userId;
    public static String email;
    
    public static String access_token;
    public static String expires_in;
    public static String bind_time;
    public static String citykey;

    public static final String softType = "ANDROID_SDK";
    public static transient String softVers = "";
    public static transient String imei = "";
    public static transient String softVersSrvLastest = null;
    public static transient String softUpgradeUrl = null;
    public static boolean isLogout = false;
    public static boolean is_bind = false;
    
    public static String historyView;
    
    public static String subType;
    
    public static boolean userlanguage=true;
    public static boolean mMark = true;
    public static boolean is_can_used = false;
    public static boolean is_complete = false;
    
    public static void init(Context ctx) {
        TelephonyManager tm = null;
        {
            tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager sets imei to null, replacing the "" default.
            imei = tm == null ? null : tm.getDeviceId();
        }
        
        // If the package lookup fails, softVers keeps its previous value, which is "" on first
        // use.
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            softVers = pi.versionName;
            Log.v("dzb", "Profile.softVers" +softVers );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Stored preferences are read only when no session id is set yet.
        if (loginsessionid == null) {
            SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
            if (sp != null) {
                // The default here is false, while the field starts as true, so a missing
                // "keepKey" entry turns the flag off.
                keepKey = sp.getBoolean("keepKey", false);
                keepAuto = sp.getBoolean("keepAuto", false);
                // keepAuto wins over keepKey and restores both key and password; keepKey alone
                // restores only the key; with neither, usrKey and usrPwd keep whatever they held.
                if (keepAuto) {
                    usrKey = sp.getString("usrKey", null);
                    usrPwd = sp.getString("usrPwd", null);
                } else if (keepKey) {
                    usrKey = sp.getString("usrKey", null);
                }
                userlanguage=sp.getBoolean("user_language", true);
            }
        }
    }
    
    /**
     * Evaluated once at class load, in textual order after the fields above.
     */
    public static File workDir = getWorkDir();
    
    
    /**
     * Uses a fixed folder under external storage; any exception while building the path falls back
     * to the download cache directory, and the folder is created when absent.
     */
    private static File getWorkDir() {
        File workdir = null;
        try {
            String wd = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "CouponAppAndroid";
            workdir = new File(wd);
        } catch (Exception x) {
            workdir = Environment.getDownloadCacheDirectory();
        }
        
        if (workdir.exists() == false)
            workdir.mkdirs();
        
        return workdir;
    }
    
    // Highest download count seen so far for each key.
    private static Map<String, Integer> cacheDowns = new HashMap<String, Integer>();
    /**
     * An id never passed to cacheDowns reads as 0.
     */
    public static final int getDowns(String couponid) {
        Integer count = cacheDowns.get(couponid);
        if (count == null)
            return 0;
        else
            return count;
    }
    /**
     * Stores only a larger count: with 5 stored, cacheDowns(id, 3) keeps 5 and cacheDowns(id, 7)
     * stores 7. The first call for an id stores any value.
     */
    public static final void cacheDowns(String couponid, int downs) {
        Integer count = cacheDowns.get(couponid);
        if (count == null || downs > count) {
            cacheDowns.put(couponid, downs);
        }
    }
    
}
