/*
 * Renders one course row of a lazy feed and turns the row's taps into writes on state holders the
 * caller owns. Image taps set the selected image URL, delete requests set the course to delete,
 * and edit requests set the course to edit.
 */
package com.android.garmincourses.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.android.garmincourses.data.Course

/** Lazy-list item content that renders one course row of the feed. */
class CourseFeedItemContent(
    private val items: List<*>,
    private val authState: State<AuthUiState>,
    private val viewModel: CourseViewModel,
    private val selectedImageUrl: MutableState<String?>,
    private val courseToDelete: MutableState<Course?>,
    private val courseToEdit: MutableState<Course?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The cast throws if the element at this index is not a Course, since items is untyped.
        val course = items[index] as Course
        // Keyed on the course, so each callback is rebuilt only when the row's course changes.
        val onImageClick = remember(course) {
            { selectedImageUrl.value = course.image }
        }
        // The login check runs when the row is tapped, not when the callback is remembered.
        val onDelete = remember(authState, course) {
            {
                // Only signed-in users may request a deletion.
                if (authState.value is AuthUiState.LoggedIn) {
                    courseToDelete.value = course
                }
            }
        }
        val onEdit = remember(viewModel, course) {
            {
                // The upload state is reset before the course to edit is set.
                viewModel.resetUploadState()
                courseToEdit.value = course
            }
        }
        // Reading the auth state here makes the row recompose when login status changes.
        CourseItem(
            course = course,
            onImageClick = onImageClick,
            onDelete = onDelete,
            onEdit = onEdit,
            isAdmin = authState.value is AuthUiState.LoggedIn,
        )
    }
}
