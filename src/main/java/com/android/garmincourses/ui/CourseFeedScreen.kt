/*
 * Collects the view model's course, login and upload states and draws the feed from them, with a
 * drawer for course links and admin login. Sheets and dialogs open when one piece of local state
 * is set. Effects tie the flows to that local state: shared text opens the upload sheet, a
 * successful send closes the upload and edit sheets, and a finished login closes the login dialog.
 * Every action goes to the view model, and the screen redraws only from the states it sends back.
 */
package com.android.garmincourses.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.android.garmincourses.R
import com.android.garmincourses.data.Course
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.launch

/**
 * The app's one screen: the course feed, the drawer with the courses and the admin login, and the
 * upload, edit, delete and login dialogs.
 */
@Composable
fun CourseFeedScreen(viewModel: CourseViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    // authState is kept as a State rather than read through by, so the State itself can be passed
    // to the row builders below.
    val authState = viewModel.authState.collectAsState()
    val uploadState by viewModel.uploadState.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // These three are MutableState objects rather than delegated vars, so they can be handed to
    // the row builders; a non-null value opens the image dialog, the delete sheet or the edit
    // sheet below.
    val selectedImageUrl = remember { mutableStateOf<String?>(null) }
    val courseToDelete = remember { mutableStateOf<Course?>(null) }
    val courseToEdit = remember { mutableStateOf<Course?>(null) }
    var showUpload by remember { mutableStateOf(false) }
    var showLogin by remember { mutableStateOf(false) }
    // Any state other than Success gives an empty list, so the drawer shows no rows while loading
    // or after an error.
    val courses = (uiState as? CourseUiState.Success)?.courses.orEmpty()
    // The key lambda maps each course to its id, and both the feed and the drawer lists use it.
    val courseKey = ItemKeyFunction({ (it as Course).id }, courses)

    // Restarts whenever sharedText changes value; a non-empty text clears the last upload result
    // and opens the upload sheet, whose link field then starts from that text.
    LaunchedEffect(viewModel.sharedText) {
        if (viewModel.sharedText.isNotEmpty()) {
            viewModel.resetUploadState()
            showUpload = true
        }
    }
    // Both sheets read the same uploadState, so a success closes whichever is open, while Error
    // and Loading keep it open to show the message or the progress bar.
    LaunchedEffect(uploadState) {
        if (uploadState is UploadUiState.Success) {
            showUpload = false
            courseToEdit.value = null
        }
    }
    // Closing here rather than in the LOGIN button keeps the dialog up after a wrong password, so
    // the error can show.
    LaunchedEffect(authState.value) {
        if (authState.value is AuthUiState.LoggedIn) showLogin = false
    }

    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        ModalDrawerSheet {
            // Only LoggedIn shows the logout button; every other state, including Loading and
            // Error, offers login.
            if (authState.value is AuthUiState.LoggedIn) {
                TextButton(onClick = viewModel::logout, content = CourseFeedScreenPieces.logoutAdminText)
            } else {
                TextButton(onClick = { showLogin = true }, content = CourseFeedScreenPieces.adminLoginText)
            }
            // rowContent is called with the lazy item scope and the row's index for each drawer
            // row.
            val rowContent = CourseItemContent(courses, scope, drawerState, context, viewModel, authState, courseToEdit)
            LazyColumn(contentPadding = PaddingValues(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(courses.size, courseKey, ItemContentTypeFunction(DefaultContentType, courses)) { rowContent(this, it) }
            }
        }
    }) {
        Scaffold(
            topBar = {
                TopAppBar(title = CourseFeedScreenPieces.appTitle, navigationIcon = {
                    IconButton(onClick = { scope.launch { openDrawer(drawerState) } }, content = CourseFeedScreenPieces.menuIcon)
                })
            },
            floatingActionButton = {
                FloatingActionButton(onClick = {
                    viewModel.resetUploadState()
                    showUpload = true
                }, content = CourseFeedScreenPieces.uploadIcon)
            }
        ) { padding ->
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                // The state is captured in a val so the smart cast to Error holds when its message
                // is read.
                when (val state = uiState) {
                    CourseUiState.Loading -> CircularProgressIndicator()
                    is CourseUiState.Error -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(state.message, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
                        Button(onClick = viewModel::loadCourses, content = CourseFeedScreenPieces.tryAgainText)
                    }
                    is CourseUiState.Success -> if (courses.isEmpty()) {
                        CourseFeedScreenPieces.emptyState()
                    } else {
                        val itemContent = CourseFeedItemContent(courses, authState, viewModel, selectedImageUrl, courseToDelete, courseToEdit)
                        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            items(courses.size, courseKey, CourseFeedItemsContentType(DefaultContentType, courses)) {
                                with(itemContent) { invoke(it) }
                            }
                        }
                    }
                }
            }
        }
    }

    // The upload sheet gets no course and the shared text as its starting link; bitmap?.let skips
    // the call when no picture was picked.
    if (showUpload) {
        CourseSheet(
            null, viewModel.sharedText, uploadState, CourseFeedScreenPieces.uploadSheetHandle,
            listOf(
                CourseFeedScreenPieces.uploadTitleLabel, CourseFeedScreenPieces.uploadLinkLabel,
                CourseFeedScreenPieces.uploadDateLabel, CourseFeedScreenPieces.uploadDateIcon
            ),
            listOf(CourseFeedScreenPieces.uploadDateOkText, CourseFeedScreenPieces.uploadDateCancelText),
            onDismiss = { showUpload = false }
        ) { title, link, date, bitmap -> bitmap?.let { viewModel.uploadCourse(title, link, date, it) } }
    }
    // The edit sheet starts from the course's own link and passes its id and current image URL, so
    // updateCourse gets a null bitmap when no new picture was picked.
    courseToEdit.value?.let { course ->
        CourseSheet(
            course, course.link_url, uploadState, CourseFeedScreenPieces.editSheetHandle,
            listOf(
                CourseFeedScreenPieces.editTitleLabel, CourseFeedScreenPieces.editLinkLabel,
                CourseFeedScreenPieces.editDateLabel, CourseFeedScreenPieces.editDateIcon
            ),
            listOf(CourseFeedScreenPieces.editDateOkText, CourseFeedScreenPieces.editDateCancelText),
            onDismiss = { courseToEdit.value = null }
        ) { title, link, date, bitmap -> viewModel.updateCourse(course.id, title, link, date, course.image, bitmap) }
    }
    courseToDelete.value?.let { course ->
        val sheetState = rememberModalBottomSheetState()
        // close runs hideSheet in a coroutine and clears courseToDelete only when that job
        // completes, so the sheet leaves the composition afterwards.
        val close: () -> Unit = {
            scope.launch { hideSheet(sheetState) }.invokeOnCompletion { courseToDelete.value = null }
        }
        // Swiping the sheet away or tapping outside clears the course at once, without the hide
        // step.
        ModalBottomSheet(onDismissRequest = { courseToDelete.value = null }, sheetState = sheetState, dragHandle = CourseFeedScreenPieces.deleteSheetHandle) {
            Column(Modifier.padding(16.dp).fillMaxWidth()) {
                Text("Delete ${course.name}?", style = MaterialTheme.typography.titleMedium)
                Row(Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The delete is sent before the sheet closes; the sheet does not wait for the
                    // server's answer.
                    Button(onClick = {
                        viewModel.deleteCourse(course.id)
                        close()
                    }, colors = ButtonDefaults.buttonColors(MaterialTheme.colorScheme.error), content = CourseFeedScreenPieces.deleteText)
                    TextButton(onClick = close, content = CourseFeedScreenPieces.deleteCancelText)
                }
            }
        }
    }
    // Shows the tapped image full width in a dialog; dismissing it clears the url, which removes
    // the dialog.
    selectedImageUrl.value?.let { url ->
        Dialog(onDismissRequest = { selectedImageUrl.value = null }) {
            AsyncImage(url, "Selected image", Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        }
    }
    if (showLogin) {
        // These fields are remembered inside the if, so closing the dialog drops them and the next
        // login starts empty.
        var username by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showLogin = false },
            confirmButton = { Button(onClick = { viewModel.login(username, password) }, content = CourseFeedScreenPieces.loginText) },
            dismissButton = { TextButton(onClick = { showLogin = false }, content = CourseFeedScreenPieces.loginCancelText) },
            title = CourseFeedScreenPieces.loginTitle,
            text = {
                Column {
                    OutlinedTextField(username, { username = it }, label = CourseFeedScreenPieces.usernameLabel, singleLine = true)
                    OutlinedTextField(
                        password, { password = it }, label = CourseFeedScreenPieces.passwordLabel, singleLine = true,
                        visualTransformation = PasswordVisualTransformation()
                    )
                    // Progress and errors come from the shared authState, so a failed attempt
                    // stays visible until the state changes.
                    when (val auth = authState.value) {
                        AuthUiState.Loading -> LinearProgressIndicator(Modifier.padding(top = 8.dp))
                        is AuthUiState.Error -> Text(auth.message, Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.error)
                        else -> {}
                    }
                }
            }
        )
    }
}

/**
 * The upload sheet (course is null) and the edit sheet: title, link, date (typed or picked) and an
 * image picked from the device; send hands them on, with null for no new image.
 * labels are the title, link and date labels and the calendar icon; dateButtons the date picker's
 * OK and CANCEL.
 */
@Composable
private fun CourseSheet(
    course: Course?,
    link: String,
    uploadState: UploadUiState,
    dragHandle: @Composable () -> Unit,
    labels: List<@Composable () -> Unit>,
    dateButtons: List<@Composable RowScope.() -> Unit>,
    onDismiss: () -> Unit,
    send: (String, String, String, Bitmap?) -> Unit
) {
    val context = LocalContext.current
    // Title and date are remembered without a key, so they take the course's values only when the
    // sheet enters the composition.
    var title by remember { mutableStateOf(course?.name.orEmpty()) }
    // The link is keyed on link, so new shared text arriving while the upload sheet is open
    // replaces whatever was typed.
    var url by remember(link) { mutableStateOf(link) }
    var date by remember { mutableStateOf(course?.course_date.orEmpty()) }
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }
    var pickDate by remember { mutableStateOf(false) }
    // A cancelled pick gives a null uri and keeps the current bitmap; otherwise the result of
    // decoding the stream replaces it.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { bitmap = context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
    }
    ModalBottomSheet(onDismissRequest = onDismiss, dragHandle = dragHandle) {
        Column(Modifier.padding(16.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = labels[0], singleLine = true)
            OutlinedTextField(url, { url = it }, Modifier.fillMaxWidth(), label = labels[1], singleLine = true)
            OutlinedTextField(
                date, { date = it }, Modifier.fillMaxWidth(), label = labels[2], singleLine = true,
                trailingIcon = { IconButton(onClick = { pickDate = true }, content = labels[3]) }
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                val preview = Modifier.size(72.dp)
                // A newly picked bitmap takes the preview; without one the edit sheet shows the
                // course's current image and the upload sheet shows nothing.
                bitmap?.let { Image(it.asImageBitmap(), "Picked image", preview, contentScale = ContentScale.Crop) }
                    ?: course?.let { AsyncImage(it.image, null, preview, contentScale = ContentScale.Crop) }
                OutlinedButton(onClick = { picker.launch("image/*") }) { Text("PICK IMAGE") }
            }
            when (uploadState) {
                UploadUiState.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth())
                is UploadUiState.Error -> Text(uploadState.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            // Sending needs a non-blank title, and the upload sheet also needs a picked image;
            // both sheets block the button while a send is loading, so it cannot be sent twice.
            Button(
                onClick = { send(title, url, date, bitmap) },
                Modifier.fillMaxWidth(),
                enabled = title.isNotBlank() && (course != null || bitmap != null) && uploadState != UploadUiState.Loading
            ) { Text(if (course == null) "UPLOAD" else "SAVE") }
        }
    }
    if (pickDate) {
        // The picker state is created when the dialog opens, so it starts with no selection, and
        // OK without a pick leaves the date unchanged.
        val state = rememberDatePickerState()
        // The picker's selected millis mark midnight in UTC, so converting at UTC keeps the chosen
        // day in every time zone, and LocalDate.toString gives the YYYY-MM-DD form the label asks
        // for.
        DatePickerDialog(
            onDismissRequest = { pickDate = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { date = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }
                    pickDate = false
                }, content = dateButtons[0])
            },
            dismissButton = { TextButton(onClick = { pickDate = false }, content = dateButtons[1]) }
        ) { DatePicker(state) }
    }
}

/**
 * What the feed shows when the server holds no course.
 */
@Composable
fun EmptyState() {
    Text("No courses yet", style = MaterialTheme.typography.titleMedium)
}

/**
 * One course of the feed: its image (tapping it calls onImageClick), name and date, and for an
 * admin the edit and delete controls.
 */
@Composable
fun CourseItem(course: Course, onImageClick: () -> Unit, onDelete: () -> Unit, onEdit: () -> Unit, isAdmin: Boolean) {
    Card(Modifier.fillMaxWidth()) {
        // The placeholder drawable shows while the image loads.
        AsyncImage(
            course.image, course.name,
            Modifier.fillMaxWidth().height(180.dp).clickable(onClick = onImageClick),
            placeholder = painterResource(R.drawable.placeholder),
            contentScale = ContentScale.Crop
        )
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text column take the space left after the admin buttons.
            Column(Modifier.weight(1f)) {
                Text(course.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(course.course_date, style = MaterialTheme.typography.bodySmall)
            }
            if (isAdmin) {
                TextButton(onClick = onEdit) {
                    // editText has a RowScope receiver, so it is called with the button's scope as
                    // its argument.
                    CourseFeedScreenPieces.editIcon()
                    CourseFeedScreenPieces.editText(this)
                }
                IconButton(onClick = onDelete) {
                    Icon(Icons.Rounded.Delete, "Delete", tint = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}
