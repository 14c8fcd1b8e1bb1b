/*
 * Holds the fixed text, icon and drag-handle pieces that CourseFeedScreen and CourseSheet pass
 * into button, label and slot parameters. Values with a RowScope receiver fill button content
 * slots, and the plain ones fill labels, titles and icons. CourseSheet reads labels and date
 * buttons by list position, so their order at the call site matters.
 */
package com.android.garmincourses.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each val is a composable that reads no outer state, so it is created once and every call site
 * shares the same instance. Editing one changes every place that uses it.
 */
internal object CourseFeedScreenPieces {

    /**
     * The explicit 16dp size and primary tint override the Icon defaults, so this icon does not
     * follow the surrounding content color.
     */
    internal val editIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Rounded.Edit,
                contentDescription = "Edit",
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

    /**
     * The RowScope receiver lets this be passed straight to a slot that lays its content out in a
     * Row, such as a button's content.
     */
    internal val logoutAdminText: @Composable RowScope.() -> Unit =
        {
            Text(
                "LOGOUT ADMIN",
                fontWeight = FontWeight.Black
            )
        }

    /**
     * Shown in the drawer when not logged in; it has the same text as loginTitle but is a separate
     * value, because this one fills a button slot.
     */
    internal val adminLoginText: @Composable RowScope.() -> Unit =
        {
            Text(
                "ADMIN LOGIN",
                fontWeight = FontWeight.Black
            )
        }

    /**
     * Drawn in the top bar; titleLarge sets the size, and the Black weight is applied on top of
     * it.
     */
    internal val appTitle: @Composable () -> Unit =
        {
            Text(
                "GARMIN COURSES",
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleLarge
            )
        }

    /**
     * The only icon in the top bar; tests find it by its Menu description.
     */
    internal val menuIcon: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.Menu, "Menu")
        }

    /**
     * The content description is what accessibility services read for this icon, because the icon
     * has no visible text.
     */
    internal val uploadIcon: @Composable () -> Unit =
        {
            Icon(
                modifier = Modifier.size(36.dp),
                contentDescription = "Upload Course",
                imageVector = Icons.Rounded.Add
            )
        }

    /**
     * Drag handle of the upload sheet, tinted with the primary color.
     */
    internal val uploadSheetHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.primary)
        }

    /**
     * Unlike uploadSheetHandle and editSheetHandle, this one is drawn in the error color.
     */
    internal val deleteSheetHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.error)
        }

    /**
     * This is a separate instance from the identical uploadSheetHandle, so editing one leaves the
     * other unchanged.
     */
    internal val editSheetHandle: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.primary)
        }

    /**
     * Content of the retry button under a feed error, which calls loadCourses.
     */
    internal val tryAgainText: @Composable RowScope.() -> Unit =
        {
            Text("TRY AGAIN")
        }

    /**
     * Drawn after editIcon inside the admin's edit button on each course card.
     */
    internal val editText: @Composable RowScope.() -> Unit =
        {
            Text(
                "EDIT",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }

    /**
     * Content of the delete sheet's confirm button, which the screen paints in the error color.
     */
    internal val deleteText: @Composable RowScope.() -> Unit =
        {
            Text(
                "DELETE",
                fontWeight = FontWeight.Black
            )
        }

    /**
     * onSurface replaces the TextButton's default primary content color, so cancel reads as
     * neutral next to the red delete button.
     */
    internal val deleteCancelText: @Composable RowScope.() -> Unit =
        {
            Text(
                "CANCEL",
                color = MaterialTheme.colorScheme.onSurface
            )
        }

    /**
     * CourseSheet reads dateButtons[0] as the confirm button, so OK must come first in that list.
     */
    internal val uploadDateOkText: @Composable RowScope.() -> Unit =
        {
            Text("OK")
        }

    internal val uploadDateCancelText: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    /**
     * labels[0] of the upload sheet; the edit sheet's editTitleLabel shows the same text.
     */
    internal val uploadTitleLabel: @Composable () -> Unit =
        {
            Text("Title")
        }

    /**
     * labels[1]; tests find the link field by this text, so changing it breaks them.
     */
    internal val uploadLinkLabel: @Composable () -> Unit =
        {
            Text("Garmin Connect Link")
        }

    /**
     * The label only shows the expected format. Nothing here parses or checks what is typed.
     */
    internal val uploadDateLabel: @Composable () -> Unit =
        {
            Text("Course Date (YYYY-MM-DD)")
        }

    /**
     * This icon is given a content description, so screen readers announce it as "Select Date".
     */
    internal val uploadDateIcon: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.CalendarToday, "Select Date")
        }

    internal val editDateOkText: @Composable RowScope.() -> Unit =
        {
            Text("OK")
        }

    internal val editDateCancelText: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    /**
     * labels[0] of the edit sheet; tests find the title field by this text in both sheets.
     */
    internal val editTitleLabel: @Composable () -> Unit =
        {
            Text("Title")
        }

    internal val editLinkLabel: @Composable () -> Unit =
        {
            Text("Garmin Connect Link")
        }

    /**
     * labels[2] of the edit sheet, showing the same expected format as the upload one.
     */
    internal val editDateLabel: @Composable () -> Unit =
        {
            Text("Course Date (YYYY-MM-DD)")
        }

    /**
     * labels[3]: CourseSheet puts it inside the date field's trailing button, which opens the
     * picker.
     */
    internal val editDateIcon: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.CalendarToday, "Select Date")
        }

    /**
     * The login dialog's confirm button; it only sends the typed name and password to the view
     * model.
     */
    internal val loginText: @Composable RowScope.() -> Unit =
        {
            Text("LOGIN")
        }

    internal val loginCancelText: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    /**
     * Title of the login dialog rather than a button, so it takes no RowScope receiver.
     */
    internal val loginTitle: @Composable () -> Unit =
        {
            Text("ADMIN LOGIN", fontWeight = FontWeight.Black)
        }

    internal val usernameLabel: @Composable () -> Unit =
        {
            Text("Username")
        }

    /**
     * Label of the password field, whose typed text PasswordVisualTransformation masks.
     */
    internal val passwordLabel: @Composable () -> Unit =
        {
            Text("Password")
        }

    /**
     * Wraps EmptyState so the feed can call it like the other pieces.
     */
    internal val emptyState: @Composable () -> Unit =
        {
            EmptyState()
        }
}
