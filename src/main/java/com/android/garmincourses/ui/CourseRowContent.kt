/*
 * Builds the content for one course row as a composable lambda that the caller can pass into a
 * slot. The row shows a cropped thumbnail loaded from `course.image`, the bold course name and,
 * only while `authState` holds `LoggedIn`, an edit button. The edit button launches work in the
 * caller's scope that closes the drawer, resets the view model's upload state and then puts the
 * course into `courseToEdit`.
 */
package com.android.garmincourses.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.android.garmincourses.data.Course
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun courseRowContent(
    course: Course,
    scope: CoroutineScope,
    drawerState: DrawerState,
    viewModel: CourseViewModel,
    authState: State<AuthUiState>,
    courseToEdit: MutableState<Course?>
): @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically)
    {
        // The context is read inside the lambda because `LocalContext` is only available during
        // composition, and Coil's request builder needs it.
        val context = LocalContext.current
        // Crossfade fades the image in once it loads, and Crop fills the 44dp square by cutting
        // off any overflow.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(course.image)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(8.dp)), // Rounded corners
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.dp))
        // `weight(1f)` gives the name all width left over, which pushes the edit button to the
        // row's end; names longer than two lines are cut off.
        Text(text = course.name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Bold,
            maxLines = 2)
        // Reading `authState.value` during composition makes the row recompose, adding or removing
        // the button, when the login state changes.
        if (authState.value is AuthUiState.LoggedIn) {
            IconButton(
                onClick = {
                    scope.launch {
                        // `close()` suspends until the drawer finishes closing, so the reset and
                        // edit target are set only afterwards; if the scope is cancelled first,
                        // those steps never run.
                        drawerState.close()
                        viewModel.resetUploadState()
                        courseToEdit.value = course
                    }
                },
                modifier = Modifier.size(32.dp),
            ) {
                Icon(Icons.Default.Edit, contentDescription = "Localizar")
            }
        }
    }
}
