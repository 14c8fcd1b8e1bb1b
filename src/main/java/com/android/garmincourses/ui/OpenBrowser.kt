/*
 * Starts an ACTION_VIEW intent for the parsed url and lets the system pick the app that handles
 * it.
 */
package com.android.garmincourses.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the url in the app that views it, the browser for a web link.
 */
fun openBrowser(url: String, context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
