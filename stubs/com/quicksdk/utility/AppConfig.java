/*
 * Stand-in for QuickSDK's AppConfig: the channel's settings, read once from the application's
 * asset quicksdk.properties (quicksdk_channel_name, channel_type, product_code).
 */
package com.quicksdk.utility;

import android.app.ActivityThread;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties values = new Properties();

    private AppConfig() {
        try (InputStream in = ActivityThread.currentApplication().getAssets().open("quicksdk.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("quicksdk.properties cannot be read", e);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
