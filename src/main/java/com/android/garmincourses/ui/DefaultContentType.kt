/*
 * Content-type function that gives every list item the same null type.
 */
package com.android.garmincourses.ui

object DefaultContentType : (Any?) -> Any? {
	override fun invoke(item: Any?) = null
}
