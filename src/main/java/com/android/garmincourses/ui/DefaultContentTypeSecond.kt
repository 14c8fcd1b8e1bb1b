/*
 * File-private content-type function returning null for every item, so all share one type.
 */
package com.android.garmincourses.ui

private object DefaultContentTypeSecond : (Any?) -> Any? {
	override fun invoke(item: Any?) = null
}
