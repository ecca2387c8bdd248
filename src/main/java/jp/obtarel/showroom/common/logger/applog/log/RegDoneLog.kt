/*
 * Builds the "reg_done" service log with id 0, recording the social login provider.
 */
package jp.obtarel.showroom.common.logger.applog.log

class RegDoneLog(pageId: String, socialLoginProvider: String) : ActionLog(pageId, "reg_done", "service", 0) {

    init {
        payload["social_login_provider"] = socialLoginProvider
    }
}
