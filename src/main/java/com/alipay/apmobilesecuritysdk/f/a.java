/*
 * Stores and reads string values encrypted with CipherUtils under its default key, in two places:
 * a named SharedPreferences file and a JSON config read through Strings.readConfig. Each read
 * fetches the stored text and then decrypts it, and each write encrypts the value before storing
 * it. Every exception, including a failed decryption, is swallowed, so a caller sees null from a
 * read and no signal at all from a write. The two config overloads are static synchronized, so
 * they share the class lock and never run at the same time.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import shared.security.crypto.core.codec.impl.cipher.CipherUtils;
import support.android.util.common.Strings;

/**
 * Encrypted key/value storage: values are encrypted before they are written
 * and decrypted after they are read.
 */
public class a  {

    // Reads a value from SharedPreferences and decrypts it
    public static String a(Context context, String preferences,String name)
    {
        String value = null;
        // A null context or an empty file or key name skips the lookup, and the method returns
        // null.
        if (context != null && !Strings.isEmpty(preferences) && !Strings.isEmpty(name))
        {
            try
            {
                SharedPreferences settings = context.getSharedPreferences(preferences, Context.MODE_PRIVATE);
                // A missing key comes back as the empty default, which returns null before any
                // decryption is tried.
                String stored = settings.getString(name, "");
                if (Strings.isEmpty(stored))
                {
                    return null;
                }
                // If decryption throws, the catch leaves value at null.
                value = CipherUtils.decrypt(CipherUtils.defaultKey(), stored);
            }
            catch (Throwable e)
            {
            }
        }
        return value;
    }
    
    /**
     * Reads a config stored as JSON and returns the decrypted value for the key.
     */
    public synchronized static String a(String configName,
            String key) {
        if (Strings.isEmpty(configName) || Strings.isEmpty(key)) {
            return null;
        }
        String result = null;
        try {
            String configValue = Strings.readConfig(configName);
            if (Strings.isEmpty(configValue)) {
                return null;
            }
            JSONObject resultJSON = new JSONObject(configValue);
            // getString throws when the key is absent, and the catch turns that into a null
            // result.
            String value = resultJSON.getString(key);
            if (Strings.isEmpty(value)) {
                return null;
            }
            value = CipherUtils.decrypt(CipherUtils.defaultKey(), value);
            result = value;
        }  catch (Throwable e) {
        }

        return result;
    }
    
    // Encrypts a value and writes it to SharedPreferences
    public  static void a(Context context, String preferences,String name, String value)
    {
        // A null context or an empty name makes this a silent no-op, and a null value is passed on
        // to encrypt unchanged.
        if (!Strings.isEmpty(preferences) && !Strings.isEmpty(name)&&context!=null) {
            try {
                value=CipherUtils.encrypt(CipherUtils.defaultKey(), value);
                HashMap<String,String> data=new HashMap<String, String>();
                // The single encrypted entry is wrapped in a one-entry map for
                // Strings.writePreferences.
                data.put(name, value);
                Strings.writePreferences(context, preferences, data);
            } catch (Throwable e) {
            }
        }
    }
    
    /**
     * Builds the config JSON with the encrypted value, clears the system
     * property of the config and deletes its copy on external storage.
     */
    public synchronized static void a(String configName,
            String key, String value) {
        if (Strings.isEmpty(configName) || Strings.isEmpty(key)) {
            return;
        }
        try {
            String configvlue = Strings.readConfig(configName);
            JSONObject v = new JSONObject();
            // Config text that does not parse as JSON is replaced by an empty object, so the key
            // is still put.
            if (Strings.isNotEmpty(configvlue)) {
                try {
                    v = new JSONObject(configvlue);
                } catch (Exception e) {
                    v = new JSONObject();
                }
            }
            value = CipherUtils.encrypt(CipherUtils.defaultKey(), value);
            v.put(key, value);

            v.toString();
            try {
                System.clearProperty(configName);
            } catch (Throwable e) {
            }
            if (Strings.isSdCardAvailable()) {
                // The file is looked up under the external storage root as
                // .SystemConfig/<configName>, and only a regular file is deleted, never a
                // directory.
                String configFilePath = ".SystemConfig" + File.separator
                        + configName;
                try {
                    if (Strings.isSdCardAvailable()) {
                        File file = new File(Environment.getExternalStorageDirectory(), configFilePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } catch (Throwable e) {
        }
    }

    
}
