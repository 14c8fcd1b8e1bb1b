package com.android.garmincourses.data

/**
 * A course as the server's JSON gives it; the field names are the server's.
 */
data class Course(
    val id: String,
    val name: String,
    val link_url: String,
    val course_date: String,
    val image: String
)
