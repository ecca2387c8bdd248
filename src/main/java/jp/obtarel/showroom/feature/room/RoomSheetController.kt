/*
 * Lets a caller open a gifting sheet bound to a view, getting back its presenter, and dismiss it.
 */
package jp.obtarel.showroom.feature.room

interface RoomSheetController {
    fun showSheet(callback: GiftingPresenter.GiftingView): GiftingPresenter
    fun dismissSheet()
}
