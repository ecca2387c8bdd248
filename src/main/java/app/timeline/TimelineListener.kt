/*
 * Callback contract for full refreshes, ranged inserts and removals, and the end of a request.
 */
package app.timeline

/**
 * 统一的数据事件监听接口
 */
interface TimelineListener  {
    //整体刷新
    fun onRefresh()
    fun onItemInserted(position: Int, addSize: Int)
    fun onItemRemoved(position: Int, removeSize: Int)
    //请求结束
    fun onLoadComplete()
}
