/*
 * Hosts the course feed screen and passes text shared from other apps to the view model, both when
 * the activity starts and when a running instance gets a new intent, so a share opens the upload
 * sheet either way.
 */
package com.android.garmincourses

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import com.android.garmincourses.ui.CourseFeedScreen
import com.android.garmincourses.ui.CourseViewModel

class MainActivity : ComponentActivity() {
    private val viewModel: CourseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveSharedText(intent)
        setContent { MaterialTheme { CourseFeedScreen(viewModel) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        receiveSharedText(intent)
    }

    // Text shared to the app (a link from another app) fills the upload sheet's link.
    private fun receiveSharedText(intent: Intent) {
        // Only plain-text shares are read; any other intent, including the launcher's, leaves the
        // shared text unchanged.
        if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            intent.getStringExtra(Intent.EXTRA_TEXT)?.let(viewModel::updateSharedText)
        }
    }
}
