/*
 * Tests CourseViewModel without the screen: how shared text is cut down to a URL, and how
 * updateCourse reports a missing login and a server refusal. Each test builds a fresh view model
 * after starting and resetting StubServer, and polls state with a helper that drains the main
 * looper.
 */
package com.android.garmincourses

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.garmincourses.ui.AuthUiState
import com.android.garmincourses.ui.CourseViewModel
import com.android.garmincourses.ui.UploadUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The view model's rules on their own: the shared text's URL, and an update's errors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CourseViewModelTest {
    private fun viewModel(): CourseViewModel {
        StubServer.start()
        StubServer.reset()
        return CourseViewModel(ApplicationProvider.getApplicationContext())
    }

    /**
     * Polls for up to ten seconds, idling the Robolectric main looper each round so posted
     * callbacks and responses are delivered; it returns silently on timeout, so callers assert
     * afterwards.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun sharedTextKeepsTheFirstUrlOrElseTheWholeText() {
        val viewModel = viewModel()
        viewModel.updateSharedText("old http://a.example/1 new https://b.example/2")
        assertEquals("http://a.example/1", viewModel.sharedText)
        // The tab separates the URL from the words after it, so whitespace other than a space also
        // ends the URL.
        viewModel.updateSharedText("see https://b.example/2\tor later")
        assertEquals("https://b.example/2", viewModel.sharedText)
        viewModel.updateSharedText("no link here")
        assertEquals("no link here", viewModel.sharedText)
    }

    @Test
    fun updateNeedsLoginThenReportsTheServersRefusal() {
        val viewModel = viewModel()
        // Called before any login, the error is set at once, with no wait for the server.
        viewModel.updateCourse("c1", "Name", "https://courses.example/c1", "2026-05-01", "", null)
        assertEquals(UploadUiState.Error("Authorization required"), viewModel.uploadState.value)
        viewModel.login(StubServer.USER, StubServer.PASSWORD)
        waitUntil { viewModel.authState.value == AuthUiState.LoggedIn }
        viewModel.updateCourse("gone", "Name", "https://courses.example/c1", "2026-05-01", "", null)
        waitUntil { viewModel.uploadState.value is UploadUiState.Error }
        assertTrue(viewModel.uploadState.value is UploadUiState.Error)
    }
}
