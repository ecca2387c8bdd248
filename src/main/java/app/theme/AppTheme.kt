package app.theme

import androidx.compose.runtime.Composable

/** The app theme under its older package name. */
typealias AppTheme = theme.AppTheme

@Composable
fun AppTheme(content: @Composable () -> Unit) = theme.AppTheme(content)
