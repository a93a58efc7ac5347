package locale;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Utility methods relevant to {@link android.os.LocaleList Locales}
 */
public final class LocaleUtils {
    /**
     * Given a service's information, attempts to return the service's localized display name.
     *
     * @param context the context to use to get the user's current locale
     *
     * @return the service's localized display name, or null if it is not available
     */
    @SuppressLint("BanTargetApiAnnotation")
    @TargetApi(Build.VERSION_CODES.P)
    public static @Nullable CharSequence getLocalizedName(@NonNull Context context,
            @NonNull ServiceInfo serviceInfo) {
        // This guard matches the @TargetApi(P) annotation: below P the method returns null without
        // touching ServiceInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        final Configuration config = context.getResources().getConfiguration();
        final LocaleList userLocales = config.getLocales();
        // getNamedContentLocales is read twice. Its size must stay the same between the two reads,
        // or index runs past the array.
        final int numSupportedLocales = serviceInfo.getNamedContentLocales().size();
        // With no supported locales there is nothing to match, so return null before building an
        // empty tag array.
        if (numSupportedLocales == 0) {
            return null;
        }

        final String[] localeTags = new String[numSupportedLocales];
        int index = 0;
        for (Locale supportedLocale : serviceInfo.getNamedContentLocales()) {
            // getFirstMatch takes language tags, hence toLanguageTag.
            localeTags[index++] = supportedLocale.toLanguageTag();
        }

        final Locale bestLocale = userLocales.getFirstMatch(localeTags);
        // getNameForLocale is called only with a non-null matched locale.
        if (bestLocale != null) {
            return serviceInfo.getNameForLocale(bestLocale);
        }

        return null;
    }

    private LocaleUtils() {}
}
