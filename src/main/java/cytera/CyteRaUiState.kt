/*
 * Holds the dashboard's room id, its available tabs and the selected tab, which defaults to Theme.
 */
package cytera

data class CyteRaUiState(
    val roomId: Int = 0,
    val tabList: List<CyteRaTab> = CyteRaTab.entries,
    val currentTab: CyteRaTab = CyteRaTab.Theme,
)
