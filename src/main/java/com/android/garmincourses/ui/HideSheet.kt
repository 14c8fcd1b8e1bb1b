/*
 * Suspending helper that hides the given bottom sheet and waits for completion.
 */
package com.android.garmincourses.ui

import androidx.compose.material3.SheetState

suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
