package app.util3

import android.app.Activity

/** The per-activity helper that ActivityModule provides; it keeps the activity it was made for. */
class ProviderInstallHelper(val activity: Activity)
