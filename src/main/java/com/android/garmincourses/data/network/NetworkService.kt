/*
 * Wraps a Volley request queue in suspending functions so coroutine code can log in, list, upload,
 * update and delete courses on a remote service. Each method builds one request, resumes the
 * suspended coroutine from the Volley success or error listener, ties coroutine cancellation to
 * request cancellation, and only then enqueues it. Course lists are parsed from JSON by a Moshi
 * instance built once per service. Images are sent as JPEG bytes through MultipartRequest, and
 * every endpoint is derived from one base URL.
 */
package com.android.garmincourses.data.network

import android.content.Context
import android.graphics.Bitmap
import com.android.garmincourses.data.Course
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class NetworkService(context: Context) {
    /**
     * The application context is used so the long-lived queue holds no reference to a caller's
     * Activity.
     */
    private val requestQueue = Volley.newRequestQueue(context.applicationContext)
    /**
     * KotlinJsonAdapterFactory lets Moshi build the Course adapter from Kotlin constructor
     * parameters by reflection.
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    companion object {
        // The system property courses.base.url points the app at another course server.
        private val BASE_URL = System.getProperty("courses.base.url") ?: "https://courses.example/service/poi"
        private val LOGIN_URL = "$BASE_URL/login_course.php"
        private val UPLOAD_URL = "$BASE_URL/upload_course.php"
        private val COURSES_URL = "$BASE_URL/download_courses.php"
        private val DELETE_URL = "$BASE_URL/delete_course.php"
        private val UPDATE_URL = "$BASE_URL/update_course.php"
    }

    /**
     * Resolves true when the body contains "success" in any case, so "Login SUCCESS" gives true
     * and any other text gives false. Network and HTTP errors surface as a thrown VolleyError.
     */
    suspend fun login(username: String, password: String): Boolean = suspendCancellableCoroutine { continuation ->
        val request = object : StringRequest(Request.Method.POST, LOGIN_URL,
            Response.Listener<String> { response: String ->
                continuation.resume(response.contains("success", ignoreCase = true))
            },
            Response.ErrorListener { error: VolleyError ->
                continuation.resumeWithException(error)
            }) {
            // Volley form-encodes this map as the POST body.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["username"] = username
                params["password"] = password
                return params
            }
        }
        // The hook is registered before the request is enqueued, so a cancelled coroutine also
        // cancels the pending request.
        continuation.invokeOnCancellation { request.cancel() }
        requestQueue.add(request)
    }

    suspend fun fetchCourses(): List<Course> = suspendCancellableCoroutine { continuation ->
        val request = StringRequest(Request.Method.GET, COURSES_URL,
            Response.Listener<String> { response: String ->
                try {
                    // Generic types are erased at runtime, so the List<Course> type is built
                    // explicitly for Moshi.
                    val type = Types.newParameterizedType(List::class.java, Course::class.java)
                    val adapter = moshi.adapter<List<Course>>(type)
                    val courses = adapter.fromJson(response)
                    // A body of JSON null yields an empty list, while malformed JSON throws and is
                    // passed on through resumeWithException.
                    continuation.resume(courses ?: emptyList())
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            },
            Response.ErrorListener { error: VolleyError ->
                continuation.resumeWithException(error)
            })
        continuation.invokeOnCancellation { request.cancel() }
        requestQueue.add(request)
    }

    suspend fun uploadCourse(
        name: String,
        linkUrl: String,
        date: String,
        bitmap: Bitmap
    ): String = suspendCancellableCoroutine { continuation ->
        val params = mapOf("name" to name, "link_url" to linkUrl, "course_date" to date)
        // The bitmap is compressed on the calling thread, before anything is enqueued.
        val dataPart = MultipartRequest.DataPart(
            "course_image.jpg",
            getBitmapData(bitmap),
            "image/jpeg"
        )
        val files = mapOf("image" to dataPart)

        val request = MultipartRequest(
            Request.Method.POST,
            UPLOAD_URL,
            Response.Listener<NetworkResponse> { response: NetworkResponse ->
                continuation.resume(String(response.data))
            },
            Response.ErrorListener { error: VolleyError ->
                continuation.resumeWithException(error)
            },
            params,
            files
        )
        continuation.invokeOnCancellation { request.cancel() }
        requestQueue.add(request)
    }

    suspend fun deleteCourse(courseId: String): String = suspendCancellableCoroutine { continuation ->
        val request = object : StringRequest(Request.Method.POST, DELETE_URL,
            Response.Listener<String> { response: String ->
                continuation.resume(response)
            },
            Response.ErrorListener { error: VolleyError ->
                continuation.resumeWithException(error)
            }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["id"] = courseId
                return params
            }
        }
        continuation.invokeOnCancellation { request.cancel() }
        requestQueue.add(request)
    }

    suspend fun updateCourse(
        id: String,
        name: String,
        linkUrl: String,
        date: String,
        existingImage: String,
        bitmap: Bitmap? = null
    ): String = suspendCancellableCoroutine { continuation ->
        val params = mutableMapOf("id" to id, "name" to name, "link_url" to linkUrl, "course_date" to date, "image" to existingImage)
        // When bitmap is null, files is null and only the text fields are sent. existingImage is
        // sent in every case.
        val files = bitmap?.let {
            mapOf("new_image" to MultipartRequest.DataPart("updated_image.jpg", getBitmapData(it), "image/jpeg"))
        }

        val request = MultipartRequest(
            Request.Method.POST,
            UPDATE_URL,
            Response.Listener<NetworkResponse> { response: NetworkResponse ->
                continuation.resume(String(response.data))
            },
            Response.ErrorListener { error: VolleyError ->
                continuation.resumeWithException(error)
            },
            params,
            files
        )
        continuation.invokeOnCancellation { request.cancel() }
        requestQueue.add(request)
    }

    private fun getBitmapData(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Writes a JPEG at quality 80 of 100 into the in-memory stream. The result is then copied
        // out as a byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }
}
