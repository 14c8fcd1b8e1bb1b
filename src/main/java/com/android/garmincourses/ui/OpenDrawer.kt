/*
 * Suspending helper that opens the given navigation drawer and waits for completion.
 */
package com.android.garmincourses.ui

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
