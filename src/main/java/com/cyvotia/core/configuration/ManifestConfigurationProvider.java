/*
 * Supplies the SDK settings from meta-data loaded once in the constructor into a Bundle, which
 * every getter reads through read. Only the base URL is processed further: placeholders are
 * expanded, blank results become null and a trailing slash is added. The other values are returned
 * as stored, and ConfigurationValidator judges whether they are acceptable.
 */
package com.cyvotia.core.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the settings from the application's manifest meta-data:
 * com.cyvotia.ENVIRONMENT_URL, com.cyvotia.APPLICATION_ID, com.cyvotia.MANAGE_TYPE and the
 * optional com.cyvotia.GDPR_COMPLIANT (default false). In the environment URL, "${name}" stands for
 * the Java system property of that name, so the address can be set when the app starts (e.g.
 * "${mitenia.cloud.baseUrl}/copilot/", the setting that also gives the device cloud's address).
 */
public class ManifestConfigurationProvider implements CopilotConfigurationProvider {

    public static final String KEY_ENVIRONMENT_URL = "com.cyvotia.ENVIRONMENT_URL";
    public static final String KEY_APPLICATION_ID = "com.cyvotia.APPLICATION_ID";
    public static final String KEY_MANAGE_TYPE = "com.cyvotia.MANAGE_TYPE";
    public static final String KEY_GDPR_COMPLIANT = "com.cyvotia.GDPR_COMPLIANT";

    /**
     * Group 1 captures the property name: at least one character, up to the first closing brace.
     * So ${} has no name and is left as plain text.
     */
    private static final Pattern PROPERTY = Pattern.compile("\\$\\{([^}]+)}");

    private final Bundle metaData;

    public ManifestConfigurationProvider(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An unknown package, or an app without meta-data, gives an empty Bundle; the string
        // getters then return null and validation fails, instead of anything failing here.
        metaData = data != null ? data : new Bundle();
    }

    private String read(String key) {
        Object value = metaData.get(key);
        // toString lets values that the manifest stores as numbers or booleans be read as text as
        // well.
        return value == null ? null : value.toString();
    }

    @Override
    public String getBaseUrl() {
        // Example: with the system property base set to B, ${base}/copilot expands to B/copilot,
        // and the method returns B/copilot/.
        String url = expandProperties(read(KEY_ENVIRONMENT_URL));
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        url = url.trim();
        // Retrofit resolves relative paths against the base only when it ends with '/'.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Replaces each ${name} by the system property; null when one of them is not set.
     */
    private static String expandProperties(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = PROPERTY.matcher(value);
        StringBuffer expanded = new StringBuffer();
        while (matcher.find()) {
            String property = System.getProperty(matcher.group(1));
            if (property == null) {
                // One unset property makes the whole value null rather than leaving a
                // half-expanded address.
                return null;
            }
            // quoteReplacement makes $ and backslash in the property value count as literal
            // characters, not as group references.
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(property));
        }
        matcher.appendTail(expanded);
        return expanded.toString();
    }

    @Override
    public String getApplicationId() {
        return read(KEY_APPLICATION_ID);
    }

    @Override
    public String getManageType() {
        return read(KEY_MANAGE_TYPE);
    }

    @Override
    public boolean isGdprCompliant() {
        // parseBoolean gives false for a missing key or for any text other than true, ignoring
        // case.
        return Boolean.parseBoolean(read(KEY_GDPR_COMPLIANT));
    }
}
