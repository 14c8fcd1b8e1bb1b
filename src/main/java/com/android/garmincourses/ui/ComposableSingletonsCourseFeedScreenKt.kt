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
internal object `ComposableSingletons$CourseFeedScreenKt` {

    /**
     * The explicit 16dp size and primary tint override the Icon defaults, so this icon does not
     * follow the surrounding content color.
     */
    internal val `lambda$273015782`: @Composable () -> Unit =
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
    internal val `lambda$1450943956`: @Composable RowScope.() -> Unit =
        {
            Text(
                "LOGOUT ADMIN",
                fontWeight = FontWeight.Black
            )
        }

    internal val `lambda$-942777941`: @Composable RowScope.() -> Unit =
        {
            Text(
                "ADMIN LOGIN",
                fontWeight = FontWeight.Black
            )
        }

    internal val `lambda$-163531646`: @Composable () -> Unit =
        {
            Text(
                "GARMIN COURSES",
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleLarge
            )
        }

    internal val `lambda$-838382013`: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.Menu, "Menu")
        }

    /**
     * The content description is what accessibility services read for this icon, because the icon
     * has no visible text.
     */
    internal val `lambda$1578963474`: @Composable () -> Unit =
        {
            Icon(
                modifier = Modifier.size(36.dp),
                contentDescription = "Upload Course",
                imageVector = Icons.Rounded.Add
            )
        }

    internal val `lambda$-1256649269`: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.primary)
        }

    /**
     * Unlike the handles at 71 and 81, this one is drawn in the error color.
     */
    internal val `lambda$955766668`: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.error)
        }

    /**
     * This is a separate instance from the identical handle at 71, so editing one leaves the other
     * unchanged.
     */
    internal val `lambda$-1126784691`: @Composable () -> Unit =
        {
            BottomSheetDefaults.DragHandle(color = MaterialTheme.colorScheme.primary)
        }

    internal val `lambda$999667950`: @Composable RowScope.() -> Unit =
        {
            Text("TRY AGAIN")
        }

    internal val `lambda$956596028`: @Composable RowScope.() -> Unit =
        {
            Text(
                "EDIT",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )
        }

    internal val `lambda$-117869127`: @Composable RowScope.() -> Unit =
        {
            Text(
                "DELETE",
                fontWeight = FontWeight.Black
            )
        }

    internal val `lambda$1763160710`: @Composable RowScope.() -> Unit =
        {
            Text(
                "CANCEL",
                color = MaterialTheme.colorScheme.onSurface
            )
        }

    internal val `lambda$2079773231`: @Composable RowScope.() -> Unit =
        {
            Text("OK")
        }

    internal val `lambda$355164909`: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    internal val `lambda$1705886857`: @Composable () -> Unit =
        {
            Text("Title")
        }

    internal val `lambda$-875058766`: @Composable () -> Unit =
        {
            Text("Garmin Connect Link")
        }

    /**
     * The label only shows the expected format. Nothing here parses or checks what is typed.
     */
    internal val `lambda$-113177455`: @Composable () -> Unit =
        {
            Text("Course Date (YYYY-MM-DD)")
        }

    /**
     * This icon is given a content description, so screen readers announce it as "Select Date".
     */
    internal val `lambda$-635037007`: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.CalendarToday, "Select Date")
        }

    internal val `lambda$179314449`: @Composable RowScope.() -> Unit =
        {
            Text("OK")
        }

    internal val `lambda$269374739`: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    internal val `lambda$1360303351`: @Composable () -> Unit =
        {
            Text("Title")
        }

    internal val `lambda$1749582190`: @Composable () -> Unit =
        {
            Text("Garmin Connect Link")
        }

    internal val `lambda$-336260625`: @Composable () -> Unit =
        {
            Text("Course Date (YYYY-MM-DD)")
        }

    internal val `lambda$-324806705`: @Composable () -> Unit =
        {
            Icon(Icons.Rounded.CalendarToday, "Select Date")
        }

    internal val `lambda$-1205501301`: @Composable RowScope.() -> Unit =
        {
            Text("LOGIN")
        }

    internal val `lambda$-1906025958`: @Composable RowScope.() -> Unit =
        {
            Text("CANCEL")
        }

    internal val `lambda$-1423018337`: @Composable () -> Unit =
        {
            Text("ADMIN LOGIN", fontWeight = FontWeight.Black)
        }

    internal val `lambda$2089766192`: @Composable () -> Unit =
        {
            Text("Username")
        }

    internal val `lambda$-642820057`: @Composable () -> Unit =
        {
            Text("Password")
        }

    internal val `lambda$-1070353404`: @Composable () -> Unit =
        {
            EmptyState()
        }
}
