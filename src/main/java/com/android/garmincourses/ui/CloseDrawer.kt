/*
 * Suspending helper that closes the given navigation drawer and waits.
 */
package com.android.garmincourses.ui

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
