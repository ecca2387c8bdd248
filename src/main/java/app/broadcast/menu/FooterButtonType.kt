package app.broadcast.menu

import jp.obtarel.showroom.R

/**
 * The round buttons above the owner's footer menu; each opens a window of the room. The code is
 * the room footer's button type (RoomFooterView: 2 timeline, 10 shop items, 11 purchase log,
 * 12 event, 13 VS).
 */
enum class FooterButtonType(val iconRes: Int, private val code: Int) {
    TIMELINE(R.drawable.btn_timeline, 2),
    EVENT(R.drawable.ic_nav_event, 12),
    VS(R.drawable.btn_vs, 13),
    SHOP(R.drawable.btn_shop, 10),
    PURCHASE_LOG(R.drawable.btn_shop_item_present, 11);

    /** The button type handed to RoomFooterView.ButtonPressedListener. */
    fun id(): Int = code
}
