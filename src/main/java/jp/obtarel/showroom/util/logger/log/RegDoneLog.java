/*
 * Records a completed registration as a "service" action, with the social login provider in the
 * payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class RegDoneLog extends ActionLog {
    public RegDoneLog(String pageId, String social_login_provider) {
        super(pageId, "reg_done", "service", 0);
        payload.put("social_login_provider", social_login_provider);
    }
}
