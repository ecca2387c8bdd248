package broadcast.menu

/** What the owner menu tells the owner once: the welcome comment editor of an event just joined. */
enum class MenuInformState {
    TelmeRex,
}
