package timeline

import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem

/**
 * A timeline entry that shows the room's show grade (ShowGradeCellView).
 */
data class ShowGradeTimelineItem(val showGrade: ShowGrade) : TimelineItem()
