package com.android.garmincourses.ui

import com.android.garmincourses.data.Course

/** Maps a lazy-list index to the content type of the course at that index. */
class CourseFeedItemsContentType(
    private val contentType: (Course) -> Any?,
    private val items: List<Course>,
) : (Int) -> Any? {
    /**
     * Index must be within items, else the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
