package media

/**
 * What a fan-room tap asks for: a posted image or voice to open, or a new image (camera or
 * gallery) or voice recording to post.
 */
enum class MediaType {
    Image,
    Audio,
    Camera,
    Gallery,
    RecAudio,
}
