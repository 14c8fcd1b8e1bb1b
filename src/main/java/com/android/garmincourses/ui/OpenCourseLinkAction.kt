/*
 * Returns a click handler that starts closing the drawer in the given scope and, without waiting
 * for it, passes the course's `link_url` to `openBrowser`.
 */
package com.android.garmincourses.ui

import android.content.Context
import androidx.compose.material3.DrawerState
import com.android.garmincourses.data.Course
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun openCourseLinkAction(
    scope: CoroutineScope,
    course: Course,
    context: Context,
    drawerState: DrawerState
): () -> Unit = {
    scope.launch { drawerState.close() }
    openBrowser(course.link_url, context)
}
