/*
 * Records a completed login as a "service" action, with the social login provider in the payload.
 */
package jp.obtarel.showroom.util.logger.log;

public class LoginDoneLog extends ActionLog {
    public LoginDoneLog(String pageId, String social_login_provider) {
        super(pageId, "login_done", "service", 0);
        payload.put("social_login_provider", social_login_provider);
    }
}
