/*
 * Four login states; only Error carries a message, which the login dialog shows.
 */
package com.android.garmincourses.ui

/**
 * The admin login state.
 */
sealed class AuthUiState {
    object LoggedOut : AuthUiState()
    object Loading : AuthUiState()
    object LoggedIn : AuthUiState()
    data class Error(val message: String) : AuthUiState()
}
