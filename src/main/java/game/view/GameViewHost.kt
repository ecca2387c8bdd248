package game.view

import androidx.appcompat.app.AppCompatActivity

/** The per-activity host that ActivityModule provides; it keeps the activity it was made for. */
class GameViewHost(val activity: AppCompatActivity)
