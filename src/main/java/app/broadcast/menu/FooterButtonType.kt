package app.broadcast.menu

import jp.obtarel.showroom.R

/** The round buttons above the owner's footer menu; each opens a window of the room. */
enum class FooterButtonType(val iconRes: Int) {
    TIMELINE(R.drawable.btn_timeline),
    EVENT(R.drawable.ic_nav_event),
    VS(R.drawable.btn_vs),
    SHOP(R.drawable.btn_shop),
    PURCHASE_LOG(R.drawable.btn_shop_item_present);

    /** The button type handed to RoomFooterView.ButtonPressedListener. */
    fun id(): Int = ordinal
}
