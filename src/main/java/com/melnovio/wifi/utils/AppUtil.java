/*
 * Static helpers for an Android app. Two throttles reject repeated clicks or requests that come
 * too soon after the last accepted one, each using its own shared timestamp. The installed-app
 * helpers list non-system packages: getApplist caches its result in a static list, while
 * getInstalledAppsPackage builds a fresh list through getInstalledPackages, which falls back to
 * the pm shell command when PackageManager throws. The remaining helpers check process identity,
 * test and install APK files (FileProvider content URI on API 24+, file URI below), read channel
 * meta-data, launch apps by package name and split digits out of strings.
 */
package com.melnovio.wifi.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.melnovio.wifi.bean.AppDataBean;
import com.melnovio.wifi.bean.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtil {
    public static final String TAG = "AppUtil";
    /**
     * Timestamp of the last click accepted by isFastClick; being static, it is shared by every
     * caller in the process.
     */
    private static long lastClickTime = 0;
    /**
     * 容错处理，防止短时间快速多点
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one counts as fast. For example, with the
        // last accepted click at 1000 and a new one at 1400, 400 < 500 returns true and leaves
        // lastClickTime at 1000, so rapid clicks stay rejected until 500 ms pass.
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp forward.
        lastClickTime = time;
        return false;
    }


    /**
     * Separate timestamp so that request throttling and click throttling never block each other.
     */
    private static long lastRequestTime = 0;
    /**
     * 容错处理，防止短时间快速网络请求
     *
     * @return
     */
    public static synchronized boolean isFastRequest() {
        long requestTime = System.currentTimeMillis();
        // Uses a 2000 ms window. For example, with the last accepted request at 3500, a request at
        // 5000 gives 1500 < 2000 and is rejected.
        if (requestTime - lastRequestTime < 2000) {
            return true;
        }
        lastRequestTime = requestTime;
        return false;
    }

    /**
     * Process-wide cache filled by getApplist. Once it holds entries, later calls return it
     * without rescanning, so apps installed or removed afterwards are not reflected.
     */
    private static List<AppDataBean> appList = new ArrayList<>();

    /**
     *  获取手机上的应用程序列表
     * @param ctx
     * @return
     */
    public static List<AppDataBean> getApplist(Context ctx) {
        Log.e("qzr", "appList:" + appList);
        // An empty cache (no user apps, or an early failure) causes a full rescan on the next
        // call.
        if (null != appList && appList.size() > 0) {
            return appList;
        }
        try {
            List<PackageInfo> packinfos = ctx.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packinfos.size(); i++) {
                PackageInfo pakinfo = packinfos.get(i);
                // 只跳出非系统的应用程序
                AppDataBean app = new AppDataBean();
                // Label and icon are loaded for every package, including system ones that the flag
                // check below then discards.
                app.appName = pakinfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
                app.packageName = pakinfo.packageName;
                app.versionName = pakinfo.versionName;
                app.versionCode = pakinfo.versionCode;
                app.appIcon = pakinfo.applicationInfo.loadIcon(ctx.getPackageManager());
                // 过滤系统应用
                if ((pakinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Only packages without FLAG_SYSTEM are added to the cache.
                    appList.add(app);
                }

            }
        }catch (Exception e){
            // An exception ends the scan part-way, but apps added before it remain cached. Because
            // the list is then non-empty, that partial list is what later calls return.
            e.printStackTrace();
            Log.e("qzr","getApplist:"+e.getMessage());
        }
        Log.e("qzr", "appList:" + appList.size());
        // Returns the static list itself, so a caller that modifies the result also changes the
        // cache.
        return appList;
    }

    /**
     *  获取对应数量的应用列表
     * @param apps
     * @param request_num
     * @return
     */
    public static List<AppDataBean> getAppListByNum(List<AppDataBean> apps, int request_num){
        Log.e("qzr", "appList:" + appList);
        // The list is trimmed only when request_num is below 10 and apps holds at least that many.
        // For example, 15 apps with 5 requested gives the first 5; 12 requested returns all 15;
        // null apps returns null.
        if(apps!=null&&apps.size()>=request_num&&request_num<10){
            // subList is a view backed by apps, so later changes to apps show through it.
            return apps.subList(0, request_num);
        }else{
            return apps;
        }
    }

    /**
     *  判断当前的进程是否是主进程 防止初始化2次
     * @param ctx
     * @return
     */
    public static boolean isMainProcess(Context ctx) {
        // Finds this pid among the running processes and compares its name with the app's package
        // name, which is the name of the default process; processes declared with their own
        // process name fail the comparison.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                return ctx.getApplicationInfo().packageName
                        .equals(process.processName);
            }
        }
        // No running-process entry matching this pid yields false.
        return false;
    }

    /**
     * Uses the same pid lookup as isMainProcess but returns the process name itself, or null if
     * the pid is not listed.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     *  判断应用是否安装
     * @param mContext
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context mContext, String packageName) {
        // A null or empty name counts as not installed without querying PackageManager.
        if (TextUtils.isEmpty(packageName))
            return false;

        ApplicationInfo info = null;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so such packages count as installed here.
            info = mContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception ex) {
            Log.e("error_tag","isAppInstalled Exception:"+ex.getMessage());
            // An unknown package makes getApplicationInfo throw, which ends up here as false.
            return false;
        }

        return (info != null);
    }

    /**
     *  安全判断apk是否有效
     * @param filePath
     * @param context
     * @return
     */
    public static boolean isApkValid(String filePath,Context context){
        try{
            // Parses the archive at filePath; a null result means it could not be read as a
            // package, so the method returns false.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if(packageInfo!=null){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("error_tag","isApkValid Exception:"+e.getMessage());
            return false;
        }
        return false;
    }

    /**
     *  安装应用
     *
     * @param activity
     * @param filePath
     * @return
     */
    public static boolean install(Context activity, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A missing .apk suffix is added before the file is checked, so a path like "update"
            // is looked up as "update.apk".
            if (!filePath.endsWith(".apk")) {
                filePath = filePath+ ".apk";
            }
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces any existing flags; the read grant is added again below
                // together with NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//增加读权限

                File selfApkFile = new File(filePath);
                // A missing file has length 0, so both a missing and an empty file skip the launch
                // and end at return false.
                if (selfApkFile.length() > 0 && selfApkFile.exists() &&selfApkFile.isFile()) {
                    // getUriForFile throws if the file is not under a path configured for that
                    // provider; the catch then logs the error and false is returned.
                    Uri contentUri = FileProvider.getUriForFile(
                            activity,
                            activity.getApplicationContext().getPackageName() + ".tbsfileprovider",
                            new File(filePath)); //这里的authority应该与清单文件中provider下meta-data里的authority完全一致.
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//为目标开启一个新的任务栈
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // True only means the installer screen was started, not that the install
                    // succeeded.
                    activity.startActivity(intent);
                    return true;
                }
            } else {
                File selfApkFile = new File(filePath);
                if (selfApkFile.length() > 0 && selfApkFile.exists() && selfApkFile.isFile()) {
                    intent.setDataAndType(Uri.parse("file://" + filePath),
                            "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    //不写这句则系统无法打开安装界面
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_tag","install Exception:"+e.getMessage());
        }
        // Reached when the file is missing or empty, or when any step threw.
        return false;
    }

    /**
     *  获取渠道名
     * @param ctx
     * @param channelKey
     * @return
     */
    public static String getChanelName(Context ctx, String channelKey) {
        // The empty default is returned when the key is absent, when the app has no meta-data (the
        // null metaData access throws and is swallowed), or when the lookup fails.
        String channelName = "";

        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get(channelKey);
            if (value != null) {
                // toString also covers numeric meta-data values, which are returned as their
                // decimal text.
                channelName = value.toString();
            }

        } catch (Exception e) {

        }
        Log.v("Merrin", "channelName:" + channelName);
        return channelName;
    }

    /**
     *  获取安装包名
     * @param context
     * @return
     */
    public static final synchronized ArrayList<AppInfo> getInstalledAppsPackage(final Context context) {
        // This local list hides the static appList cache; the method builds a new list on every
        // call and caches nothing.
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); //用来存储获取的应用信息数据
        PackageManager packageManager = context.getPackageManager();

        // A null PackageManager yields null rather than an empty list.
        if (context.getPackageManager() != null) {
            // Goes through getInstalledPackages so that the pm-command fallback also applies here.
            List<PackageInfo> packages = getInstalledPackages(context,0);
            for(int i=0;i<packages.size();i++) {
                PackageInfo packageInfo = packages.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    appList.add(new AppInfo(packageInfo.applicationInfo.loadLabel(packageManager).toString(),
                            packageInfo.packageName)); //添加至列表中
                }
            }
        } else {
            return null;
        }
        return appList;
    }
    /**
     * Returns PackageManager's package list, or, if that call throws, rebuilds the list by
     * querying each package named in the output of the pm command.
     */
    public static List<PackageInfo> getInstalledPackages(Context con,int flag)
    {
        // Starts empty, so if both paths fail the caller gets an empty list, not null.
        List<PackageInfo> installedPackageList = new ArrayList<PackageInfo>();
        PackageManager packageManager = con.getPackageManager();
        try {
            installedPackageList = packageManager.getInstalledPackages(flag);
        }catch(Exception e){
            Log.e("error_tag","getInstalledPackages Exception:"+e.getMessage());
            // 回退方案：通过 pm 命令列出包名再逐个查询
            BufferedReader bufferedReader = null;
            // Each output line has the form "package:com.example.app"; the text after the first
            // colon is passed to getPackageInfo.
            try { Process pc = Runtime.getRuntime().exec("pm list packages");
                bufferedReader = new BufferedReader(new InputStreamReader(pc.getInputStream()));
                String line;
                while((line = bufferedReader.readLine()) != null) {
                    // If one getPackageInfo call throws, the loop stops and only the entries added
                    // so far are returned.
                    PackageInfo pi = packageManager.getPackageInfo(line.substring(line.indexOf(':') + 1),flag);
                    installedPackageList.add(pi);
                } pc.waitFor();
            }catch (Exception except){
                except.printStackTrace();
                Log.e("error_tag","getInstalledPackages2 Exception:"+except.getMessage());
            }finally { if (bufferedReader != null) { try {
                // The reader is closed in finally, whether reading succeeded or not.
                bufferedReader.close();
            }catch (IOException E) {
                E.printStackTrace();
                Log.e("error_tag","getInstalledPackages3 Exception:"+E.getMessage());
            }
            }
            }
        }
        return installedPackageList;
    }

    /**
     * Launches the package's launcher intent. An empty name returns at once, and any failure to
     * start is logged and swallowed.
     */
    public static void startApp(Context context,String packageName){
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_tag","startApp Exception:"+e.getMessage());
        }
    }

    /**
     * 获取字符串中的数字。
     *
     * @param content
     * @return
     */
    public static String getNumeric(String content) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        // Removes every character except digits, '.', '|' and '^' (inside the class, '|' and '^'
        // after the first position are literals). For example, "v1.2.3 beta" becomes "1.2.3".
        java.util.regex.Pattern p = Pattern.compile("[^0-9|^.]");
        java.util.regex.Matcher m = p.matcher(content);
        String sNum = m.replaceAll("").trim();
        return sNum;
    }

    /**
     * Keeps the same characters as getNumeric, then deletes that joined string from the original
     * text. Text is removed only where those characters appear together: "abc12" gives "abc", but
     * "a1b2" keeps "12", which does not occur in "a1b2", so the text comes back unchanged.
     */
    public static String getStringFromNumber(String content) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        java.util.regex.Pattern p = Pattern.compile("[^0-9|^.]");
        java.util.regex.Matcher m = p.matcher(content);
        String sNum = m.replaceAll("").trim();
        return content.replace(sNum,"");
    }
}
