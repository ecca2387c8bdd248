package app.collaboration.intent

sealed interface RoomEffectBase : RoomIntentBase
