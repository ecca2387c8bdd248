package app.broadcasting.trtc

/** What the owner's live sends: the camera's picture, or a still picture over the voice (radio). */
enum class CameraMode { Camera, Radio }
