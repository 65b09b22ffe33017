/*
 * Shows a WebView that first loads a tracking URL from TrackingUrlBuilder, then sends every
 * navigation through LinkParser. A redirect link marks the visit unique and rebuilds the tracking
 * URL. Other links update the popup manager and then either open GameActivity, when the content
 * flag is set, or load in the WebView. The WebViewClient callbacks share the loading and
 * errorReceived flags to choose between the page, a progress bar, or a reload button with an error
 * message. Views are found through a per-activity cache, and the popup manager and preferences are
 * created lazily on first use.
 */
package com.calvizo.slots.fireslots.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.renbetix.popup.PopupManager;
import com.calvizo.slots.fireslots.AppIds;
import com.calvizo.slots.fireslots.R;
import com.calvizo.slots.fireslots.game.GameActivity;
import com.calvizo.slots.fireslots.prefs.AppPreferences;

import java.util.HashMap;

public final class MainActivity extends AppCompatActivity {
    /** Page is loading. */
    private boolean loading;
    /** Error received. */
    private boolean errorReceived;
    /** Controller of popup messages. */
    private final Lazy popupController$delegate;
    /** Application Preferences. */
    private final Lazy preferences$delegate;
    /**
     * Maps view ids to views and is created on the first lookup; a lookup that finds nothing is
     * queried again on the next call, because get returns null for it.
     */
    private HashMap _$_findViewCache;

    /**
     * The first call runs the factory registered in the constructor; later calls return the same
     * PopupManager.
     */
    private final PopupManager getPopupController() {
        Lazy delegate = this.popupController$delegate;
        return (PopupManager)delegate.getValue();
    }

    private final AppPreferences getPreferences() {
        Lazy delegate = this.preferences$delegate;
        return (AppPreferences)delegate.getValue();
    }

    /** Whether the url carries the content flag, plain or url-encoded. */
    private final boolean isContentUrl(String url) {
        return url.contains("content=1") || url.contains("content%3D1");
    }

    /**
     * updateUniqueParam reads the unique preference when it runs, so a caller that changes it, as
     * routeUrl does, must do so first. buildQuery starts from the campaign URL that
     * LinkParser.extractRedirect saved.
     */
    private final void loadStartUrl() {
        TrackingUrlBuilder builder = new TrackingUrlBuilder(this);
        builder.updateUniqueParam();
        builder.checkMotiveApps();
        ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).loadUrl(builder.buildQuery());
    }

    /**
     * Settings are applied before the client is attached; clearCache(true) also deletes the disk
     * cache, so each launch loads fresh.
     */
    private final void setupWebView() {
        this.configureWebSettings();
        WebView webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.setWebViewClient(this.createWebViewClient());
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).clearCache(true);
        ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).clearHistory();
    }

    /**
     * Each setting is applied to the same WebView's settings object. App cache is set false at 203
     * and true at 237, and the later call decides. File access is off, while JavaScript and DOM
     * storage are on.
     */
    private final void configureWebSettings() {
        WebSettings settings;
        WebView webView;
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setAllowContentAccess(true);

        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setAppCacheEnabled(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setBlockNetworkImage(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setBlockNetworkLoads(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setDatabaseEnabled(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setGeolocationEnabled(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setNeedInitialFocus(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setSaveFormData(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setSupportMultipleWindows(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setSupportZoom(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        webView.getSettings().setAppCacheEnabled(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setDisplayZoomControls(false);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        webView = (WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view);
        settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
    }

    /**
     * On API 21 and up, third-party cookies are accepted for this WebView, then every stored
     * cookie is removed and flushed. Below 21, cookies are only accepted and nothing is cleared.
     */
    private final void setupCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view), true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        CookieManager manager;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = CookieManager.getInstance();
            // Passing null means no callback; the removal runs asynchronously.
            manager.removeAllCookies(null);
            manager = CookieManager.getInstance();
            manager.flush();
        }
    }

    /**
     * Every callback reads or writes the activity's loading and errorReceived flags. routeUrl
     * decides where each navigation goes.
     */
    private final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing unique here means later tracking loads report Non-Unique unless a
                // redirect sets it again.
                super.onPageFinished(view, url);
                MainActivity.this.getPreferences().setUnique(false);
                ProgressBar progressBar = (ProgressBar)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.progressBar);
                progressBar.setVisibility(View.INVISIBLE);
                // The page is revealed only if onPageStarted ran and no error arrived since, so a
                // failed load stays hidden behind the error views.
                if(MainActivity.this.loading && !MainActivity.this.errorReceived) {
                    WebView webView = (WebView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.web_view);
                    webView.setVisibility(View.VISIBLE);
                    Button reloadButton = (Button)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.reload_button);
                    reloadButton.setVisibility(View.INVISIBLE);
                    TextView errorView = (TextView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.error_message_view);
                    errorView.setVisibility(View.INVISIBLE);
                }

                // Both flags are reset so the next navigation starts from a clean state.
                MainActivity.this.errorReceived = false;
                MainActivity.this.loading = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Button reloadButton = (Button)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.reload_button);
                reloadButton.setVisibility(View.INVISIBLE);
                TextView errorView = (TextView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.error_message_view);
                errorView.setVisibility(View.INVISIBLE);
                WebView webView = (WebView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.web_view);
                // The progress bar shows only while the page is hidden, that is, on the first load
                // or after an error; moving between visible pages shows no spinner.
                if(webView.getVisibility() != View.VISIBLE) {
                    ProgressBar progressBar = (ProgressBar)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                }

                MainActivity.this.loading = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This four-argument callback hides the page. It shows the reload button and
                // message only when the failing URL lacks the content flag.
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressBar progressBar = (ProgressBar)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.progressBar);
                progressBar.setVisibility(View.INVISIBLE);
                WebView webView = (WebView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.web_view);
                webView.setVisibility(View.INVISIBLE);
                // A null failing URL becomes "", which has no content flag, so the reload controls
                // are shown.
                if(!MainActivity.this.isContentUrl(failingUrl != null?failingUrl:"")) {
                    Button reloadButton = (Button)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.reload_button);
                    reloadButton.setVisibility(View.VISIBLE);
                    TextView errorView = (TextView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.error_message_view);
                    errorView.setVisibility(View.VISIBLE);
                }

                // A true value stops onPageFinished from revealing the WebView for this load.
                MainActivity.this.errorReceived = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return this.routeUrl(url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url;
                if(request != null) {
                    Uri requestUrl = request.getUrl();
                    if(requestUrl != null) {
                        url = requestUrl.toString();
                        if(url != null) {
                            return this.routeUrl(url);
                        }
                    }
                }

                // A missing request or URL still goes through routeUrl as "". That finds no
                // redirect, refreshes and clears popup data, and calls loadUrl("").
                url = "";
                return this.routeUrl(url);
            }

            private final boolean routeUrl(String url) {
                boolean result = false;
                LinkParser parser = new LinkParser(MainActivity.this);
                boolean hasRedirect = !StringsKt.isBlank(parser.extractRedirect(url));
                if(hasRedirect) {
                    MainActivity.this.getPreferences().setUnique(true);
                    MainActivity.this.loadStartUrl();
                    result = true;
                } else {
                    boolean hasPopup = !StringsKt.isBlank(parser.extractPopup(url));
                    if(hasPopup) {
                        MainActivity.this.getPopupController().loadMessages(MainActivity.this.getPreferences().getPopupUrl());
                    } else {
                        MainActivity.this.getPopupController().refreshPopupData();
                    }

                    boolean hasPopupReview = !StringsKt.isBlank(parser.extractPopupReview(url));
                    if(hasPopupReview) {
                        MainActivity.this.getPopupController().loadReviews(MainActivity.this.getPreferences().getPopupReviewUrl());
                    } else {
                        MainActivity.this.getPopupController().clearPopupData();
                    }

                    boolean hasContent = parser.hasContentFlag(url);
                    if(hasContent) {
                        // Unique is cleared before leaving, so a later tracking load reports
                        // Non-Unique.
                        MainActivity.this.getPreferences().setUnique(false);
                        MainActivity.this.openGame();
                    } else {
                        ((WebView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.web_view)).loadUrl(url);
                    }

                    result = true;
                }

                return result;
            }
        };
    }

    /**
     * Finishing this activity means Back from the game does not return to the WebView.
     */
    private final void openGame() {
        Intent intent = new Intent(this, GameActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * The layout must be set before any cached view lookup. setupWebView runs before setupCookies,
     * which needs the WebView. The start URL is loaded only on a fresh start; after recreation the
     * WebView history comes from onRestoreInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web);
        this.setupWebView();
        this.setupCookies();
        ((Button)this._$_findCachedViewById(AppIds.ViewIds.reload_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((WebView)MainActivity.this._$_findCachedViewById(AppIds.ViewIds.web_view)).reload();
            }
        });
        if(savedInstanceState == null) {
            this.loadStartUrl();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to the superclass; no layout or WebView state changes here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the WebView history written by saveState in onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and only closes the activity when there is none.
        if(((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).canGoBack()) {
            ((WebView)this._$_findCachedViewById(AppIds.ViewIds.web_view)).goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Must be called after setContentView; each id hits findViewById once and is then served from
     * the map.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Only registers the lazy factories. Nothing is built until a getter runs, and both factories
     * pass this activity as their Context.
     */
    public MainActivity() {
        // delegated creation of popup manager
        this.popupController$delegate = LazyKt.lazy(new Function0<PopupManager>() {
            @Override
            public PopupManager invoke() {
                return new PopupManager(MainActivity.this);
            }
        });

        // delegated creation of preferences instance
        this.preferences$delegate = LazyKt.lazy(new Function0<AppPreferences>() {
            @Override
            public AppPreferences invoke() {
                return new AppPreferences(MainActivity.this);
            }
        });
    }
}
