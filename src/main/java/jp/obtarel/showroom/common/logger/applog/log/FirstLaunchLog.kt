/*
 * First-launch action on the service target, with an install tracking code payload entry.
 */
package jp.obtarel.showroom.common.logger.applog.log

class FirstLaunchLog(pageId: String) :
    ActionLog(pageId, ACTION_TYPE_FIRST_LAUNCH, TARGET_TYPE_SERVICE, 0) {
    init {
        payload["install_tracking_code"] = ""
    }
}
