package com.calvizo.slots.fireslots;

/**
 * Ids used across the app's screens.
 */
public final class AppIds {
    private AppIds() {
    }

    /** The views of MainActivity's layout, activity_web. */
    public static final class ViewIds {
        public static final int web_view = R.id.web_view;
        public static final int progressBar = R.id.progressBar;
        public static final int reload_button = R.id.reload_button;
        public static final int error_message_view = R.id.error_message_view;

        private ViewIds() {
        }
    }
}
