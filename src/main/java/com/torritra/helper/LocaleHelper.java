package com.torritra.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context in the language the user chose (the LANGUAGE preference), or the device's.
 */
public class LocaleHelper {
    public static Context applyLocale(Context context) {
        String language = new GeneralHelper(context).getPreference(Utility.LANGUAGE);
        if (language.isEmpty()) {
            return context;
        }
        Locale.setDefault(new Locale(language));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
