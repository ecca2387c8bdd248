/*
 * ApiResponse with one flag telling whether a birthday is registered.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

public class IsBirthdayRegistered extends ApiResponse {
    public boolean is_birthday_registered;
}
