/*
 * File-private suspending helper that hides the edit sheet and waits.
 */
package com.android.garmincourses.ui

import androidx.compose.material3.SheetState

private suspend fun hideEditSheet(editSheetState: SheetState) {
    editSheetState.hide()
}
