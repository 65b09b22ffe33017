/*
 * Tests of PopupManager against a local HTTP server and through the screens that use it. Before
 * each test the server serves the two JSON bodies at /messages and /reviews; after it the server
 * stops. Loads are checked by joining the thread PopupManager returns and reading PopupPrefs;
 * popups are checked by starting GameActivity, letting the looper run, and reading the latest
 * dialog's views. Stored prefs decide what shows: reviews before messages, nothing when both are
 * empty.
 */
package com.renbetix.popup

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calvizo.slots.fireslots.game.GameActivity
import com.calvizo.slots.fireslots.main.MainActivity
import com.google.gson.Gson
import com.renbetix.popup.config.PopupPrefs
import com.renbetix.popup.config.network.model.PopupsMessagesResponse
import com.renbetix.popup.config.network.model.PopupsReviewsResponse
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PopupPrefs(app)
    /**
     * The message body: first message, package and link are what the message popup shows and
     * opens.
     */
    private val messagesJson = """{"packages":["com.example.one"],"messages":["Try the new game"],"link":"https://example.org/one"}"""
    /**
     * The review body: its first message heads the review popup, its first review is the copyable
     * text.
     */
    private val reviewsJson = """{"reviews":["Five stars"],"packages":["com.example.two"],"messages":["Rate us"],"link":"https://example.org/two"}"""
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() reads the chosen one back from the server
        // address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        for ((path, body) in mapOf("/messages" to messagesJson, "/reviews" to reviewsJson)) {
            // Each path answers 200 with the fixed body and its exact byte length.
            server.createContext(path) { exchange ->
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startGame(): GameActivity {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        // One second of looper time runs what the game posts after start, which is when the popup
        // appears in these tests.
        idle(1000)
        return game
    }

    /** The popup shown over the game: its message, and whether the review part shows. */
    private fun shownPopup(message: String, reviewVisibility: Int): android.app.Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(message, dialog.findViewById<TextView>(R.id.market_popup_message_view).text.toString())
        assertEquals(reviewVisibility, dialog.findViewById<View>(R.id.popup_review_layout).visibility)
        return dialog
    }

    @Test
    fun loadsEachKindIntoPrefsAndClearsEachKindAlone() {
        val manager = PopupManager(app)
        // join waits for the load thread, so prefs can be read right after without polling.
        manager.loadMessages(url("/messages")).join()
        manager.loadReviews(url("/reviews")).join()
        assertEquals(Gson().fromJson(messagesJson, PopupsMessagesResponse::class.java), prefs.getMessages())
        assertEquals(Gson().fromJson(reviewsJson, PopupsReviewsResponse::class.java), prefs.getReviews())

        // refreshPopupData drops only messages and clearPopupData drops only reviews, so each kind
        // is cleared while the other stays.
        manager.refreshPopupData()
        assertFalse(prefs.hasMessages())
        assertTrue(prefs.hasReviews())
        manager.loadMessages(url("/messages")).join()
        manager.clearPopupData()
        assertTrue(prefs.hasMessages())
        assertFalse(prefs.hasReviews())
    }

    @Test
    fun failedFetchStoresNothing() {
        val closed = url("/messages")
        // With the server stopped the fetch fails, and the load thread ends without storing
        // anything.
        server.stop(0)
        PopupManager(app).loadMessages(closed).join()
        assertFalse(prefs.hasMessages())
    }

    @Test
    fun popupLinkInTheTrackingPageLoadsMessages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = main.findViewById<WebView>(com.calvizo.slots.fireslots.R.id.web_view)
        // The WebView client starts the load but hands back no thread, so the test polls prefs
        // with real sleeps for up to 5 s.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://resp?popup=" + url("/messages"))

        val deadline = System.currentTimeMillis() + 5000
        while (!prefs.hasMessages() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("Try the new game"), prefs.getMessages().messages)
    }

    @Test
    fun reviewPopupShowsOverTheGameCopiesTheReviewAndOpensTheLink() {
        prefs.saveReviews(Gson().fromJson(reviewsJson, PopupsReviewsResponse::class.java))
        val game = startGame()

        // The review popup is chosen over nothing else stored; its message is the first review
        // message and the review part shows.
        val dialog = shownPopup("Rate us", View.VISIBLE)
        val review = dialog.findViewById<TextView>(R.id.review_text_view)
        assertEquals("Five stars", review.text.toString())

        // Tapping the review copies it with clip label "review" and shows the copied toast.
        review.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("review", clip.description.label)
        assertEquals("Five stars", clip.getItemAt(0).text)
        assertEquals(app.getString(R.string.review_copied_to_bufer), ShadowToast.getTextOfLatestToast())

        // The popup button opens the link with ACTION_VIEW as a new task and closes the dialog.
        dialog.findViewById<View>(R.id.market_popup_button).performClick()
        val opened = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/two", opened.dataString)
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messagePopupShowsWithoutTheReviewPart() {
        prefs.saveMessages(Gson().fromJson(messagesJson, PopupsMessagesResponse::class.java))
        // A game built and destroyed at once, then idled, leaves no dialog even with messages
        // stored; the popup appears on the next started game.
        Robolectric.buildActivity(GameActivity::class.java).setup().destroy()
        idle(1000)
        assertNull(ShadowDialog.getLatestDialog())
        val game = startGame()

        // The message popup has the review part GONE and its button opens the message link.
        shownPopup("Try the new game", View.GONE).findViewById<View>(R.id.market_popup_button).performClick()
        assertEquals("https://example.org/one", shadowOf(game).nextStartedActivity.dataString)
    }

    @Test
    fun nothingStoredShowsNoPopup() {
        startGame()
        // With neither kind stored, starting the game shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
