/*
 * Robolectric tests of MainActivity's WebView screen, driven by calling the WebView client's
 * callbacks directly. Each test builds a fresh activity with start(), which reads the WebView, its
 * shadow and the client that the activity registered. The tests cover how the campaign URL is
 * built and marked, how page callbacks switch the progress, error and reload views, which link
 * types the client handles, back navigation, restoring the WebView's state and the rules
 * LinkParser applies. Stored values live in AppPreferences and PopupPrefs, so a value written by
 * one activity is seen by the next.
 */
package com.calvizo.slots.fireslots.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvizo.slots.fireslots.R;
import com.calvizo.slots.fireslots.game.GameActivity;
import com.calvizo.slots.fireslots.prefs.AppPreferences;
import com.google.gson.Gson;
import com.renbetix.popup.config.PopupPrefs;
import com.renbetix.popup.config.network.model.PopupsMessagesResponse;
import com.renbetix.popup.config.network.model.PopupsReviewsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * The campaign URL from resources, used whenever no non-empty URL is stored.
     */
    private final String campUrl = app.getString(R.string.camp_url);

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView web;
    private WebViewClient client;

    /**
     * Builds a new activity through the whole lifecycle each time, so two calls in one test show
     * what persists between launches.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        web = shadowOf(webView);
        client = web.getWebViewClient();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * A minimal main-frame GET request with a user gesture, for the request overload of
     * shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void loadsCampaignUrlMarkedUniqueThenNonUniqueAfterAFinishedPage() {
        start();
        // The first launch appends "&uniq=Unique"; once a page has finished, a later launch
        // appends "&uniq=Non-Unique", so that flag outlives the activity.
        assertEquals(campUrl + "&uniq=Unique", web.getLastLoadedUrl());

        client.onPageFinished(webView, campUrl);
        start();
        assertEquals(campUrl + "&uniq=Non-Unique", web.getLastLoadedUrl());
    }

    @Test
    public void motiveAppMarksTraffic() {
        PackageInfo motive = new PackageInfo();
        motive.packageName = "pro.uptop";
        shadowOf(app.getPackageManager()).installPackage(motive);
        new AppPreferences(app).setCampaignUrl("http://localhost:8080/stored?c=2");

        start();

        // The stored URL is used instead of the resource, and with a package named pro.uptop
        // installed "&traffic=Motive" follows the uniq mark.
        assertEquals("http://localhost:8080/stored?c=2&uniq=Unique&traffic=Motive", web.getLastLoadedUrl());
    }

    @Test
    public void pageStatesFollowTheClientCallbacks() {
        start();
        // An error on the campaign page hides the page and the spinner and shows the reload button
        // and error text.
        client.onReceivedError(webView, -2, "offline", campUrl);
        assertEquals(View.INVISIBLE, visibility(R.id.web_view));
        assertEquals(View.INVISIBLE, visibility(R.id.progressBar));
        assertEquals(View.VISIBLE, visibility(R.id.reload_button));
        assertEquals(View.VISIBLE, visibility(R.id.error_message_view));

        activity.findViewById(R.id.reload_button).performClick();
        assertEquals(1, web.getReloadInvocations());

        // After a finish, a new page start shows the spinner and hides the error views again.
        client.onPageFinished(webView, campUrl);
        client.onPageStarted(webView, campUrl, null);
        assertEquals(View.VISIBLE, visibility(R.id.progressBar));
        assertEquals(View.INVISIBLE, visibility(R.id.reload_button));
        assertEquals(View.INVISIBLE, visibility(R.id.error_message_view));

        client.onPageFinished(webView, campUrl);
        assertEquals(View.VISIBLE, visibility(R.id.web_view));
        assertEquals(View.INVISIBLE, visibility(R.id.progressBar));

        client.onPageStarted(webView, "http://localhost:8080/game?content=1", null);
        // An error on a page other than the campaign URL hides the WebView but leaves the reload
        // button and error text hidden.
        client.onReceivedError(webView, -2, "offline", "http://localhost:8080/game?content=1");
        assertEquals(View.INVISIBLE, visibility(R.id.web_view));
        assertEquals(View.INVISIBLE, visibility(R.id.reload_button));
        assertEquals(View.INVISIBLE, visibility(R.id.error_message_view));
    }

    @Test
    public void redirectStoresCampaignAndLoadsItAsUnique() {
        start();
        client.onPageFinished(webView, campUrl);

        String target = "http://localhost:8080/next?c=3";
        // The client handles the redirect link itself: the decoded target becomes the stored
        // campaign URL and loads marked Unique again, though a page had already finished.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://resp?redirect=" + Uri.encode(target)));

        assertEquals(target, new AppPreferences(app).getCampaignUrl());
        assertEquals(target + "&uniq=Unique", web.getLastLoadedUrl());
    }

    @Test
    public void popupLinksStoreTheirUrlsAndOtherLinksDropStoredPopups() {
        PopupPrefs popups = new PopupPrefs(app);
        // Both popup kinds are stored before the activity starts, so the test can see the later
        // link clear them.
        popups.saveMessages(new Gson().fromJson("{\"messages\":[\"m\"]}", PopupsMessagesResponse.class));
        popups.saveReviews(new Gson().fromJson("{\"reviews\":[\"r\"]}", PopupsReviewsResponse.class));
        start();

        // One link can carry both popup parameters; each URL is stored in AppPreferences.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://resp?popup=http://localhost:1/m&popup_review=http://localhost:1/r")));
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("http://localhost:1/m", prefs.getPopupUrl());
        assertEquals("http://localhost:1/r", prefs.getPopupReviewUrl());

        // An ordinary link is still handled by the client, which loads it in the same WebView and
        // drops both stored popup kinds; file access stays off in the settings.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page?x=1"));
        assertEquals("https://example.org/page?x=1", web.getLastLoadedUrl());
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(popups.hasMessages());
        assertFalse(popups.hasReviews());
    }

    @Test
    public void contentLinkOpensTheGame() {
        start();

        // A content=1 link starts GameActivity and finishes this screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("http://resp?content=1")));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryElseCloses() {
        start();
        // With history, back goes back in the WebView and the activity stays; without it, back
        // finishes the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewStateSurvivesARestart() {
        start();
        web.pushEntryToHistory("http://localhost:8080/a");
        web.pushEntryToHistory("http://localhost:8080/b");

        // recreate runs a save and restore of state, so the restored WebView still has both
        // history entries and can go back.
        controller.recreate();
        WebView restored = controller.get().findViewById(R.id.web_view);

        assertTrue(restored.canGoBack());
        assertEquals("http://localhost:8080/b", shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void linkParserReadsOnlyHttpLinksToRespWithValues() {
        LinkParser parser = new LinkParser(app);
        // Only http and https links to host resp are read; an ftp scheme or another host gives "",
        // a blank value such as %20 gives "", and each extractor reads only its own parameter.
        assertEquals("", parser.extractRedirect("ftp://resp?redirect=x"));
        assertEquals("", parser.extractRedirect("http://other?redirect=x"));
        assertEquals("", parser.extractPopup("http://resp?popup=%20"));
        assertEquals("", parser.extractPopupReview("http://resp?popup=x"));
        // Only content=1 counts as the content flag; 2 does not.
        assertFalse(parser.hasContentFlag("http://resp?content=2"));
        assertEquals("x", parser.extractRedirect("https://resp?redirect=x"));
    }

    @Test
    public void emptyStoredCampaignUrlFallsBackToTheSetting() {
        AppPreferences prefs = new AppPreferences(app);
        // An empty stored URL reads back as the resource URL rather than "".
        prefs.setCampaignUrl("");
        assertEquals(campUrl, prefs.getCampaignUrl());
    }
}
