/*
 * Builds the SDK's persisted configuration from a host and port, two classpath property files and
 * the app's manifest meta-data. Construction runs init, which loads both property files into
 * static fields, reads the application's meta-data, and copies it together with host, port, SDK
 * version and SDK key into a private SharedPreferences file. getProperty and setProperty then read
 * and write strings in that same preferences store. Because the property fields are static, every
 * new instance reloads and replaces them for all instances.
 */
package com.netease.pushservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

/*
 * Load configurations from file: config.properties
 */
public class ConfigManager {

    /**
     * Host and port must be assigned before init, because restoreProperties writes this.host and
     * this.port into the preferences.
     */
    public ConfigManager(String pomeloHost, int pomeloPort, Context context) {
    	Logger.debug(tag, "ConfigManager()...");
        this.host = pomeloHost;
        this.port = pomeloPort;
        init(context);
    }

    /**
     * Falls back to a fixed default host and port 6002, assigned before init so that these values
     * are what gets saved.
     */
    public ConfigManager(Context context) {
    	Logger.debug(tag, "ConfigManager()...");
        this.host = "push.example";
        this.port = 6002;
        init(context);
    }

    private String host;
    private int port;
    private Context context;
    private String sdkVersion;
    private String sdkKey;
    private SharedPreferences prefs;

    /**
     * Static and shared: each constructor call reloads and overwrites both sets.
     */
    public static Properties codeProperties;
    public static Properties configProperties;

    private ApplicationInfo appInfo;

    /**
     * If the package lookup throws NameNotFoundException, the error is logged and the field's
     * previous value is returned, which is null on a fresh instance.
     */
    private ApplicationInfo loadApplicationInfo(){
    	Logger.debug(tag, "loadProperties()...");
        try {
            PackageManager pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
        	Logger.error(tag, "failed to find package name --> namenotfound exception", ex);
        }
        return appInfo;
    }
    
    /**
     * The context is stored first because loadApplicationInfo and restoreProperties both use it,
     * and configProperties must be loaded before restoreProperties reads the version and key from
     * it.
     */
    private void init(Context context) {
        this.context = context;
        codeProperties = loadSysProperties("/com/netease/pushservice/configuration/code.properties");
        configProperties = loadSysProperties("/com/netease/pushservice/configuration/config.properties");
        this.restoreProperties(configProperties, loadApplicationInfo());
    }

    private static final String tag = Logger.getTag(ConfigManager.class);

    private void restoreProperties(Properties config, ApplicationInfo appInfo){
    	Logger.debug(tag, "restoreProperties()...");

    	this.sdkVersion = config.getProperty("NETEASE_SDK_VERSION");
        this.sdkKey = config.getProperty("NETEASE_SDK_KEY");

        prefs = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every meta-data key is copied as a string; the fixed keys written after this loop go
        // into the same editor, so they override meta-data entries of the same name.
        for (String key : appInfo.metaData.keySet()) {
            try {
                editor.putString(key, appInfo.metaData.getString(key));
            }catch (Exception ex){
            	// entries that cannot be copied are skipped
            }
        }
        editor.putString("NETEASE_POMELO_HOST", this.host);
        editor.putInt("NETEASE_POMELO_PORT", this.port);
        editor.putString("NETEASE_SDK_VERSION", this.sdkVersion);
        editor.putString("NETEASE_SDK_KEY", this.sdkKey);
        // commit writes synchronously, so the values can be read through getProperty as soon as
        // the constructor returns.
        editor.commit();
    }

    /**
     * Never returns null: the Properties object is created before anything that can fail, so a
     * missing resource or a read error leaves it empty after the error is logged.
     */
    private Properties loadSysProperties(String configName){
    	Logger.debug(tag, "loadSysProperties()...");

        Properties config = null;
        try {
            config = new Properties();
            InputStream in = ConfigManager.class.getResourceAsStream(configName);

            config.load(in);
            in.close();
        }
        catch (Exception ex) {
        	Logger.error(tag, "load properties failed --> IOException", ex );
        }
        return config;
    }

    public String getProperty(String key) {
        Logger.debug(tag, "getProperty()...");
        // A missing key yields the literal text "value not exist." rather than null, so callers
        // must compare against that string.
        String value = prefs.getString(key, "value not exist.");
        return value;
    }
    public boolean setProperty(String key, String value){
        Logger.debug(tag, "setProperty()...");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // Returns whether the synchronous commit succeeded.
        return editor.commit();
    }

}
