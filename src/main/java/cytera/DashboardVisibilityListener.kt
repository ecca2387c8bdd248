package cytera

/**
 * Marks the dashboard fragments whose view models their child pages share.
 */
interface DashboardVisibilityListener
