/*
 * Idle and Loading carry nothing; the sheets show a progress bar for Loading and the message for
 * Error.
 */
package com.android.garmincourses.ui

/**
 * The state of an upload or update of a course.
 * @param id in Success, the server's answer: the course's id.
 */
sealed class UploadUiState {
    object Idle : UploadUiState()
    object Loading : UploadUiState()
    data class Success(val id: String) : UploadUiState()
    data class Error(val message: String) : UploadUiState()
}
