package app.room.viewmodel

import feature.room.store.RoomHostFragment
import viewmodel.GiftViewModelHost

/** The fragment whose gift view model its children share (the room screen). */
typealias ParentViewModelHost = GiftViewModelHost

/** The fragment whose user block view model its children share (the room screen). */
typealias SharedViewModelHost = UserBlockViewModelHost

/** The fragment that hosts a room, whose room view models its children share. */
typealias ScopedViewModelHost = RoomHostFragment
