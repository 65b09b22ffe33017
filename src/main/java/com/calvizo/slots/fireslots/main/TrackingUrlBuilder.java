/*
 * Builds the start URL from the campaign URL saved in AppPreferences, adding a uniqueness
 * parameter and, when any listed package is installed, a traffic parameter. updateUniqueParam and
 * checkMotiveApps must run before buildQuery; a skipped call leaves its parameter empty.
 */
package com.calvizo.slots.fireslots.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calvizo.slots.fireslots.prefs.AppPreferences;

public final class TrackingUrlBuilder {
    private final Context context;
    private final AppPreferences trackingInfo;
    private String uniqueParam;
    private String trafficParam;
    /** Packages whose presence marks the traffic as motive. */
    private final String[] motiveApps;

    public TrackingUrlBuilder(Context context) {
        this.context = context;
        this.trackingInfo = new AppPreferences(this.context);
        this.uniqueParam = "";
        this.trafficParam = "";
        this.motiveApps = new String[]{
            "ru.tapmoney.app",
            "com.apppay.android",
            "big.prostoapp.android",
            "ru.appbonus.android",
            "com.newapp.mobileearnings.user",
            "ru.sometrack",
            "pro.uptop"
        };
    }

    /**
     * Returns null when the package is not installed; the lookup exception is caught here.
     */
    private final PackageInfo findPackage(String pkg) {
        PackageInfo info = null;
        try {
            info = this.context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return info;
    }

    public final void updateUniqueParam() {
        uniqueParam = "&uniq=" + (trackingInfo.isUnique() ? "Unique" : "Non-Unique");
    }

    public final void checkMotiveApps() {
        // Stops at the first installed package; if none is installed, trafficParam stays "".
        for (String pkg : motiveApps) {
            if (findPackage(pkg) != null) {
                trafficParam = "&traffic=Motive";
                break;
            }
        }
    }

    public final String buildQuery() {
        return trackingInfo.getCampaignUrl() + uniqueParam + trafficParam;
    }
}
