package showroom.shop.ui

/**
 * A row of the ShowGold list: the header, a reward, the empty spacer or a product.
 */
interface UiItem
