/*
 * Hosts the Compose room profile panel inside a scrollable classic View. Each public property
 * reads and writes a Compose MutableState, so setting the profile, JallaTecRoom, ShowGrade or
 * either callback from View code recomposes the panel with the new value. The composed content
 * builds room info from those values. It then sends the see-more and JallaTec taps to the
 * assignable callbacks, and the room-change tap to the listener given to the constructor.
 */
package jp.obtarel.showroom.feature.profile.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.widget.NestedScrollView
import room.listener.RoomListener
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import profile.compose.RoomProfileInMenu
import profile.compose.toRoomInfo
import app.theme.Theme

@SuppressLint("ViewConstructor")
internal class RoomProfileInMenuView(
    context: Context,
    listener: RoomListener
) : NestedScrollView(context) {

    private val roomProfileState: MutableState<RoomProfile> = mutableStateOf(RoomProfile())
    private val jallaTecRoomState: MutableState<JallaTecRoom?> = mutableStateOf(null)
    /**
     * Both callback states start as empty lambdas, so a tap before a callback is assigned does
     * nothing.
     */
    private val onSeeMoreClickState: MutableState<(RoomProfile) -> Unit> = mutableStateOf<(RoomProfile) -> Unit>({ })
    private val showGradeState: MutableState<ShowGrade> = mutableStateOf(ShowGrade())
    private val onJallaTecClickState: MutableState<() -> Unit> = mutableStateOf<() -> Unit>({ })

    var roomProfile: RoomProfile
        get() = roomProfileState.value
        set(value) {
            roomProfileState.value = value
        }

    var jallaTecRoom: JallaTecRoom?
        get() = jallaTecRoomState.value
        set(value) {
            jallaTecRoomState.value = value
        }

    var onJallaTecClick: () -> Unit
        get() = onJallaTecClickState.value
        set(value) {
            onJallaTecClickState.value = value
        }

    var onSeeMoreClick: (RoomProfile) -> Unit
        get() = onSeeMoreClickState.value
        set(value) {
            onSeeMoreClickState.value = value
        }

    var showGrade: ShowGrade
        get() = showGradeState.value
        set(value) {
            showGradeState.value = value
        }

    private val composeView: ComposeView =
        ComposeView(context)
            .apply {
                setContent {
                    // The composition is disposed when the lifecycle of the view tree's owner is
                    // destroyed, not when the view is detached from its window.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                    Theme {
                        // Reading the property getters here reads the backing states, so any
                        // setter call re-runs this block; isDisplayedOnRoom is always true for
                        // this view.
                        val roomInfo =
                            roomProfile.toRoomInfo(
                                isDisplayedOnRoom = true,
                                jallaTecRoom = jallaTecRoom,
                                showGrade = showGrade
                            )

                        // The see-more lambda passes the profile current at tap time, and the
                        // room-change lambda passes only its room_id to the listener.
                        RoomProfileInMenu(
                            roomInfo,
                            { onSeeMoreClick.invoke(roomProfile) },
                            { onJallaTecClick() },
                            { listener.onRoomChanged(roomProfile.room_id) }
                        )
                    }
                }
            }

    init {
        // The view fills its parent in both directions, and the ComposeView is added as its single
        // scrolling child.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        addView(composeView)
    }
}
