/*
 * Holds the course list, the upload or edit result and the login status as state flows for Compose
 * screens, each filled by a coroutine in viewModelScope that calls NetworkService. Courses load
 * once from init, and a successful upload, update or delete runs loadCourses again so the list
 * follows the server. Upload and update report through uploadState, but a failed delete lands in
 * uiState instead. updateCourse reads authState first, so a login must have succeeded before an
 * edit is sent.
 */
package com.android.garmincourses.ui

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.garmincourses.data.network.NetworkService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CourseViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Built from the application context, so it lives as long as this ViewModel and not any one
     * screen.
     */
    private val networkService = NetworkService(application)

    private val _uiState = MutableStateFlow<CourseUiState>(CourseUiState.Loading)
    val uiState: StateFlow<CourseUiState> = _uiState.asStateFlow()

    private val _uploadState = MutableStateFlow<UploadUiState>(UploadUiState.Idle)
    val uploadState: StateFlow<UploadUiState> = _uploadState.asStateFlow()

    /**
     * Compose snapshot state rather than a flow, so composables that read it recompose whenever
     * updateSharedText writes it.
     */
    var sharedText by mutableStateOf("")

    private val _authState = MutableStateFlow<AuthUiState>(AuthUiState.LoggedOut)
    val authState: StateFlow<AuthUiState> = _authState.asStateFlow()

    // Keeps only the first http(s) URL found in the shared text, or the whole text if there is none.
    fun updateSharedText(input: String) {
        val httpsIndex = input.indexOf("https://")
        val httpIndex = input.indexOf("http://")
        
        val startIndex = if (httpsIndex != -1 && httpIndex != -1) minOf(httpsIndex, httpIndex) else if (httpsIndex != -1) httpsIndex else httpIndex
        
        if (startIndex != -1) {
            var extracted = input.substring(startIndex)
            val endIndex = extracted.indexOfAny(charArrayOf(' ', '\n', '\r', '\t'))
            if (endIndex != -1) {
                extracted = extracted.substring(0, endIndex)
            }
            sharedText = extracted
        } else {
            sharedText = input
        }
    }

    /**
     * Placed after the property initializers, which run in order, so networkService and _uiState
     * already exist when loadCourses uses them.
     */
    init {
        loadCourses()
    }

    fun login(username: String, password: String) {
        viewModelScope.launch {
            _authState.value = AuthUiState.Loading
            try {
                // A false result means the server rejected the credentials; a thrown exception
                // means the call itself failed, and both end in Error.
                val success = networkService.login(username, password)
                if (success) {
                    _authState.value = AuthUiState.LoggedIn
                } else {
                    _authState.value = AuthUiState.Error("Invalid credentials")
                }
            } catch (e: Exception) {
                _authState.value = AuthUiState.Error(e.message ?: "Login failed")
            }
        }
    }

    fun logout() {
        // Resets only local state; no network request is made here.
        _authState.value = AuthUiState.LoggedOut
    }

    fun loadCourses() {
        viewModelScope.launch {
            // Every reload sets Loading first, so the list briefly shows loading again after each
            // upload, update or delete.
            _uiState.value = CourseUiState.Loading
            try {
                val courses = networkService.fetchCourses()
                _uiState.value = CourseUiState.Success(courses)
            } catch (e: Exception) {
                _uiState.value = CourseUiState.Error(e.message ?: "Failed to load courses")
            }
        }
    }

    fun uploadCourse(title: String, link: String, date: String, bitmap: Bitmap) {
        viewModelScope.launch {
            _uploadState.value = UploadUiState.Loading
            try {
                val id = networkService.uploadCourse(title, link, date, bitmap)
                _uploadState.value = UploadUiState.Success(id)
                // The refresh starts its own coroutine; uploadState stays Success until
                // resetUploadState sets it back.
                loadCourses()
            } catch (e: Exception) {
                _uploadState.value = UploadUiState.Error(e.message ?: "Upload failed")
            }
        }
    }

    fun deleteCourse(courseId: String) {
        viewModelScope.launch {
            try {
                networkService.deleteCourse(courseId)
                loadCourses()
            } catch (e: Exception) {
                // A failed delete replaces the whole list state with Error, hiding the loaded
                // courses until loadCourses runs again.
                _uiState.value = CourseUiState.Error(e.message ?: "Delete failed")
            }
        }
    }
    
    /**
     * Call after handling Success or Error so the next upload or edit starts from Idle.
     */
    fun resetUploadState() {
        _uploadState.value = UploadUiState.Idle
    }

    fun updateCourse(
        id: String, 
        name: String, 
        link: String, 
        date: String, 
        existingImage: String, 
        bitmap: Bitmap?
    ) {
        // Checked synchronously before launching; uploadCourse and deleteCourse make no such
        // check.
        if (authState.value !is AuthUiState.LoggedIn) {
            _uploadState.value = UploadUiState.Error("Authorization required")
            return
        }
        viewModelScope.launch {
            _uploadState.value = UploadUiState.Loading
            try {
                val resultId = networkService.updateCourse(id, name, link, date, existingImage, bitmap)
                _uploadState.value = UploadUiState.Success(resultId)
                loadCourses()
            } catch (e: Exception) {
                _uploadState.value = UploadUiState.Error(e.message ?: "Update failed")
            }
        }
    }
}
