/*
 * Click handler that first resets the view model's upload state, then sets the given course as the
 * one being edited.
 */
package com.android.garmincourses.ui

import androidx.compose.runtime.MutableState

import com.android.garmincourses.data.Course

private class EditCourseAction(
	private val viewModel: CourseViewModel,
	private val course: Course,
	private val courseToEdit: MutableState<Course?>,
) : () -> Unit {
	override fun invoke() {
		viewModel.resetUploadState()
		courseToEdit.value = course
	}
}
