package com.android.garmincourses.ui

import com.android.garmincourses.data.Course

/**
 * Represents the different states of the UI.
 */
sealed class CourseUiState {
    /**
     * Data is loading.
     */
    object Loading : CourseUiState()

    /**
     * Data has been successfully loaded.
     * @param courses The list of courses to display.
     */
    data class Success(val courses: List<Course>) : CourseUiState()

    /**
     * An error occurred while loading the data.
     * @param message An error message describing the issue.
     */
    data class Error(val message: String) : CourseUiState()
}
