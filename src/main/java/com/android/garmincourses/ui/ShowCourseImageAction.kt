/*
 * Click handler that writes the given course's image value into the selected-image state for
 * anyone observing it.
 */
package com.android.garmincourses.ui

import androidx.compose.runtime.MutableState

import com.android.garmincourses.data.Course

private class ShowCourseImageAction(
	private val course: Course,
	private val selectedImageUrl: MutableState<String?>,
) : () -> Unit {
	override fun invoke() {
		selectedImageUrl.value = course.image
	}
}
