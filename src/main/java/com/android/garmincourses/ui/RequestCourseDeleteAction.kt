/*
 * Click handler that marks its course for deletion, but only while the user is logged in.
 */
package com.android.garmincourses.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.android.garmincourses.data.Course

private class RequestCourseDeleteAction(
	private val course: Course,
	private val authState: State<AuthUiState>,
	private val courseToDelete: MutableState<Course?>,
) : () -> Unit {
	override fun invoke() {
		// Any state other than LoggedIn leaves courseToDelete untouched.
		if (authState.value !is AuthUiState.LoggedIn) return
		courseToDelete.value = course
	}
}
