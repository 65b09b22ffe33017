/*
 * Pulls values out of http or https links whose host is "resp", reading query parameters whose
 * names are held in static fields and read through the nested Keys holder. Each extract method
 * saves a non-blank value to AppPreferences and returns it, or returns an empty string. Callers
 * check whether the returned string is blank to choose a route. hasContentFlag only reports
 * whether the content parameter equals "1" and stores nothing.
 */
package com.calvizo.slots.fireslots.main;

import android.content.Context;
import android.net.Uri;

import kotlin.text.StringsKt;

import com.calvizo.slots.fireslots.prefs.AppPreferences;

public final class LinkParser {
    /**
     * Query parameter names; Keys reads them through private getters, so only code inside
     * LinkParser can use them.
     */
    private static String redirectKey = "redirect";
    private static String popupKey = "popup";
    private static String popupReviewKey = "popup_review";
    private static String contentKey = "content";
    public static final Keys keys = new Keys();

    private final Context context;
    private final AppPreferences tracker;

    public LinkParser(Context context) {
        this.context = context;
        // Each parser makes its own AppPreferences over the given context; the values saved here
        // are what MainActivity reads back.
        this.tracker = new AppPreferences(this.context);
    }

    public final String extractRedirect(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String key = uri.getQueryParameter(keys.getRedirectKey());
                // A whitespace-only value counts as absent, so the saved campaign URL is not
                // overwritten by it.
                if (key != null && !StringsKt.isBlank(key)) {
                    tracker.setCampaignUrl(key);
                    return key;
                }
            }
        }
        return "";
    }

    public final String extractPopup(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String key = uri.getQueryParameter(keys.getPopupKey());
                if (key != null && !StringsKt.isBlank(key)) {
                    tracker.setPopupUrl(key);
                    return key;
                }
            }
        }
        return "";
    }

    public final String extractPopupReview(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String key = uri.getQueryParameter(keys.getPopupReviewKey());
                if (key != null && !StringsKt.isBlank(key)) {
                    tracker.setPopupReviewUrl(key);
                    return key;
                }
            }
        }
        return "";
    }

    public final boolean hasContentFlag(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String key = uri.getQueryParameter(keys.getContentKey());
                if (key != null) {
                    return key.equals("1");
                }
            }
            String key = uri.getQueryParameter(keys.getContentKey());
            return (key != null && key.equals("1"));
        }
        return false;
    }

    /**
     * A single instance is exposed through the static keys field; the private constructor prevents
     * others.
     */
    public static final class Keys {
        private Keys() {
        }

        private final String getRedirectKey() {
            return LinkParser.redirectKey;
        }

        private final String getPopupKey() {
            return LinkParser.popupKey;
        }

        private final String getPopupReviewKey() {
            return LinkParser.popupReviewKey;
        }

        private final String getContentKey() {
            return LinkParser.contentKey;
        }
    }
}
