/*
 * Closes the given drawer by suspending on its close animation.
 */
package com.android.garmincourses.ui

import androidx.compose.material3.DrawerState

suspend fun closeDrawerFirst(drawerState: DrawerState) = drawerState.close()
