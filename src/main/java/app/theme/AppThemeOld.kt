package app.theme

/** The earlier theme under the names some screens use. */
typealias AppThemeOld = theme.AppThemeOld

typealias DesignTheme = theme.AppThemeOld

typealias SRMaterialTheme = theme.AppThemeOld
