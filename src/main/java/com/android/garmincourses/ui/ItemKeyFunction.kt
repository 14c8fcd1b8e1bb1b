/*
 * Turns an item-based key function into an index lookup; out-of-range indexes throw.
 */
package com.android.garmincourses.ui

class ItemKeyFunction(
	private val key: (Any?) -> Any,
	private val items: List<Any?>,
) : (Int) -> Any {
	override fun invoke(index: Int) = key(items[index])
}
