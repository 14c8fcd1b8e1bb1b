/*
 * Draws one course entry of a lazy list as a full-width card with rounded corners and a faint
 * outline. The constructor keeps the shared list, scope, drawer, context, view model, and auth and
 * edit states. Each call takes the entry by index, sends card clicks to the link-opening action,
 * and fills the card with row content built from that same state.
 */
package com.android.garmincourses.ui

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.android.garmincourses.data.Course

import kotlinx.coroutines.CoroutineScope

class CourseItemContent(
	private val items: List<Any>,
	private val coroutineScope: CoroutineScope,
	private val drawerState: DrawerState,
	private val context: Context,
	private val viewModel: CourseViewModel,
	private val authState: State<AuthUiState>,
	private val courseToEdit: MutableState<Course?>,
) {
	// Renders the course at the given index as a clickable, outlined card.
	@Composable
	operator fun invoke(
		itemScope: LazyItemScope,
		index: Int,
	) {
		// The entry at this index must be a Course, or the cast throws.
		val course = items[index] as Course
		Surface(
			onClick = remember(coroutineScope, drawerState, course, context) {
				openCourseLinkAction(coroutineScope, course, context, drawerState)
			},
			modifier = Modifier.fillMaxWidth(),
			shape = RoundedCornerShape(12.dp),
			color = MaterialTheme.colorScheme.surface,
			border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)),
		) {
			courseRowContent(course, coroutineScope, drawerState, viewModel, authState, courseToEdit)()
		}
	}
}
