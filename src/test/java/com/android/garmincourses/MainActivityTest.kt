/*
 * Drives MainActivity end to end under Robolectric. Each test launches the activity through
 * ActivityScenario, acts on the Compose tree through semantics matchers, and waits on text or
 * view-model state while StubServer answers the requests. Helpers log in through the view model,
 * answer the image picker with a generated file, and read back an uploaded image to compare its
 * width.
 */
package com.android.garmincourses

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.garmincourses.data.Course
import com.android.garmincourses.ui.CourseUiState
import com.android.garmincourses.ui.CourseViewModel
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Each job of the app, driven through MainActivity against the course server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * The rule is empty because the activity sets its own content; the rule only finds nodes and
     * waits on them.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startServer() = StubServer.start()

    /**
     * Every test must call launch, since close reads the lateinit scenario.
     */
    @After
    fun close() = scenario.close()

    private fun launch(intent: Intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * Runs block on the main thread through onActivity and hands its result back; the non-null
     * assertion means block must not return null.
     */
    private fun <T> activity(block: (MainActivity) -> T): T {
        var result: T? = null
        scenario.onActivity { result = block(it) }
        return result!!
    }

    /**
     * Fetching through ViewModelProvider gives the same instance the activity got from
     * viewModels().
     */
    private val viewModel get() = activity { ViewModelProvider(it)[CourseViewModel::class.java] }
    private val courses get() = (viewModel.uiState.value as? CourseUiState.Success)?.courses.orEmpty()

    /**
     * Waits up to ten seconds for at least one matching node and fails the test if none appears.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun waitFor(text: String) = waitFor(hasText(text))
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    private fun field(label: String) = rule.onNode(hasText(label) and hasSetTextAction())

    private fun launchWithCourse() {
        StubServer.reset("Alpine Loop")
        launch()
        waitFor("Alpine Loop")
    }

    /**
     * Logging in through the view model skips the dialog; the Delete icon, which CourseItem shows
     * only for an admin, confirms that the feed has redrawn.
     */
    private fun logIn() {
        viewModel.login(StubServer.USER, StubServer.PASSWORD)
        waitFor(hasContentDescription("Delete"))
    }

    // Answers the image picker with a picture of the given size; gives its width back.
    private fun pickImage(width: Int): Int {
        // The click starts the GetContent activity for a result; the shadow then answers that very
        // intent with a file URI, as a real picker would.
        click("PICK IMAGE")
        val file = File(StubServer.data.parentFile, "picked.png")
        // The height is fixed at 20; only the width is checked after the send.
        file.writeBytes(StubServer.picture(Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888)))
        activity {
            val shadow = shadowOf(it)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        rule.waitForIdle()
        return width
    }

    /**
     * Downloads the course's image URL and decodes it, so the width shows which picked picture the
     * server stored.
     */
    private fun imageWidth(course: Course) = URL(course.image).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size).width }

    @Test
    fun feedShowsCoursesThenErrorThenEmptyState() {
        launchWithCourse()
        waitFor("2026-05-01")
        // Stopping the server makes the reload fail, which shows the retry button; the server is
        // then reset with no course before the retry, so it succeeds with an empty list.
        StubServer.stop()
        viewModel.loadCourses()
        waitFor("TRY AGAIN")
        StubServer.reset()
        StubServer.start()
        click("TRY AGAIN")
        waitFor("No courses yet")
    }

    @Test
    fun drawerRowOpensCourseLink() {
        launchWithCourse()
        rule.onNode(hasContentDescription("Menu")).performClick()
        // Tapping a drawer row starts a view intent for the course's link, as the assertions below
        // check.
        click("Alpine Loop")
        val intent = activity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://courses.example/c1", intent.dataString)
    }

    @Test
    fun tappingImageShowsItLarge() {
        launchWithCourse()
        rule.onNode(hasContentDescription("Alpine Loop")).performClick()
        waitFor(hasContentDescription("Selected image"))
    }

    @Test
    fun adminLogsInWithRightPasswordOnlyAndLogsOut() {
        StubServer.reset()
        launch()
        rule.onNode(hasContentDescription("Menu")).performClick()
        click("ADMIN LOGIN")
        field("Username").performTextInput(StubServer.USER)
        // A wrong password first must keep the dialog open and show the server's error message.
        field("Password").performTextInput("wrong")
        click("LOGIN")
        waitFor("Invalid credentials")
        field("Password").performTextReplacement(StubServer.PASSWORD)
        click("LOGIN")
        waitFor("LOGOUT ADMIN")
        rule.onNode(hasText("Username")).assertDoesNotExist()
        click("LOGOUT ADMIN")
        waitFor("ADMIN LOGIN")
    }

    @Test
    fun uploadAddsCourseWithItsPicture() {
        StubServer.reset()
        launch()
        waitFor("No courses yet")
        rule.onNode(hasContentDescription("Upload Course")).performClick()
        field("Title").performTextInput("Coast Ride")
        field("Garmin Connect Link").performTextInput("https://courses.example/c2")
        field("Course Date (YYYY-MM-DD)").performTextInput("2026-06-02")
        val width = pickImage(50)
        click("UPLOAD")
        // Waits on the view model's list rather than on screen text, because the title also sits
        // in the sheet's field until the sheet closes.
        rule.waitUntil(10_000) { courses.isNotEmpty() }
        rule.onNode(hasText("Coast Ride") and hasSetTextAction()).assertDoesNotExist()
        rule.onAllNodes(hasText("Coast Ride")).assertCountEquals(2) // the feed's and the drawer's
        val course = courses.single()
        assertEquals(listOf("Coast Ride", "https://courses.example/c2", "2026-06-02"), listOf(course.name, course.link_url, course.course_date))
        assertEquals(width, imageWidth(course))
    }

    @Test
    fun sharedTextFillsUploadLinkWithItsUrl() {
        StubServer.reset()
        launch(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Ride this:\nhttps://courses.example/c9 today")
        )
        // The view model keeps only the URL from the shared text, and the upload sheet opens by
        // itself with that URL in its link field.
        waitFor(hasText("https://courses.example/c9") and hasSetTextAction())
    }

    @Test
    fun adminEditsCourseWithAndWithoutNewPicture() {
        launchWithCourse()
        logIn()
        val before = courses.single()
        click("EDIT")
        field("Title").performTextReplacement("Alpine Loop II")
        click("SAVE")
        rule.waitUntil(10_000) { courses.singleOrNull()?.name == "Alpine Loop II" }
        // Saving with no new picture must keep the old image URL.
        assertEquals(before.image, courses.single().image)
        click("EDIT")
        val width = pickImage(60)
        click("SAVE")
        // Waits for the image URL to change, since the title stays the same this time.
        rule.waitUntil(10_000) { courses.any { it.image != before.image } }
        assertEquals(width, imageWidth(courses.single()))
    }

    @Test
    fun deleteNeedsAdminThenRemovesCourse() {
        launchWithCourse()
        rule.onNode(hasContentDescription("Delete")).assertDoesNotExist()
        logIn()
        rule.onNode(hasContentDescription("Delete")).performClick()
        click("DELETE")
        waitFor("No courses yet")
        // After the delete the data folder holds only courses.json, so the course's image file was
        // removed too.
        assertEquals(listOf("courses.json"), StubServer.data.list()!!.toList())
    }
}
