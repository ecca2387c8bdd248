/*
 * Holds an age check result: a pass flag and a restriction message.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class AgeVerificationResponse extends ApiResponse {
    public boolean is_passed;
    public String age_restriction_message;
}
