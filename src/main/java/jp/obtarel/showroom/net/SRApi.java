/*
 * Describes the server's HTTP endpoints as Retrofit 1 methods; Retrofit builds the implementation
 * at runtime from the annotations. Each annotation path is joined to the service's base URL.
 * @Query values go into the URL, @Field values go into a form-encoded body, @Part values are
 * multipart parts, and a @Body object is serialized by the converter. Most methods return void and
 * take a Callback as their last parameter, which receives the converted response or the error.
 * getLiveInfo(int) and getRoomMapping return an Observable instead of taking a Callback.
 */
package jp.obtarel.showroom.net;

import java.util.ArrayList;

import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePresetsResponse;
import jp.obtarel.showroom.net.value.Account;
import jp.obtarel.showroom.net.value.BatchRequestInfo;
import jp.obtarel.showroom.net.value.BatchRequestResponse;
import jp.obtarel.showroom.net.value.BradaruTexts;
import jp.obtarel.showroom.net.value.DummyParam;
import jp.obtarel.showroom.net.value.FacebookLoginResponse;
import jp.obtarel.showroom.net.value.LiveCurrentUser;
import jp.obtarel.showroom.net.value.LiveInfo;
import jp.obtarel.showroom.net.value.LoginResponse;
import jp.obtarel.showroom.net.value.OnLives;
import jp.obtarel.showroom.net.value.ResultResponse;
import jp.obtarel.showroom.net.value.RoomMapping;
import jp.obtarel.showroom.net.value.ShowGold;
import jp.obtarel.showroom.net.value.StreamingUrlList;
import jp.obtarel.showroom.net.value.TimeTableResponse;
import jp.obtarel.showroom.net.value.TwitterLoginResponse;
import jp.obtarel.showroom.net.value.TwitterOnetimeToken;
import jp.obtarel.showroom.net.value.TwitterTokenCredentials;
import jp.obtarel.showroom.net.value.Upcomings;
import jp.obtarel.showroom.net.value.UserProfile;
import jp.obtarel.showroom.net.value.VotingResult;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import rx.Observable;

/**
 * The legacy screens' Retrofit 1 service, built by JsonNetworking.getApi on the server of ServerConfig.
 */
public interface SRApi {

    /**
     * Takes no parameters, so the request is the bare path; the JSON reply is converted into
     * Account.
     */
    @GET("/api/account/")
    void getAccount(Callback<Account> callback);

    @FormUrlEncoded
    @POST("/user/login")
    void login(@Field("account_id") CharSequence accountId, @Field("password") CharSequence password,
               @Field("captcha_word") CharSequence captchaWord, @Field("csrf_token") String csrfToken,
               Callback<LoginResponse> callback);

    /**
     * avatarId is a primitive int, so the field is always present in the body, unlike the nullable
     * text fields.
     */
    @FormUrlEncoded
    @POST("/user/sign_up")
    void signup(@Field("account_id") CharSequence accountId, @Field("name") CharSequence name,
                @Field("password") CharSequence password, @Field("password_confirm") CharSequence passwordConfirm,
                @Field("csrf_token") String csrfToken, @Field("avatar_id") int avatarId,
                Callback<LoginResponse> callback);

    /**
     * Facebook login, connect and sign-up each post the same user_access_token field to their own
     * path.
     */
    @FormUrlEncoded
    @POST("/social/facebook/login")
    void facebookLogin(@Field("user_access_token") String userAccessToken, Callback<FacebookLoginResponse> callback);

    @FormUrlEncoded
    @POST("/social/facebook/connect")
    void facebookConnect(@Field("user_access_token") String userAccessToken, Callback<FacebookLoginResponse> callback);

    @FormUrlEncoded
    @POST("/social/facebook/sign_up")
    void facebookSignUp(@Field("user_access_token") String userAccessToken, @Field("account_id") String accountId,
                        Callback<FacebookLoginResponse> callback);

    /**
     * The Twitter token calls are GETs that carry no parameters from the caller.
     */
    @GET("/social/twitter/one_time_token")
    void twitterRequestOneTimeToken(Callback<TwitterOnetimeToken> callback);

    @GET("/social/twitter/token_credentials")
    void twitterTokenCredentials(Callback<TwitterTokenCredentials> callback);

    @FormUrlEncoded
    @POST("/social/twitter/connect_twitter")
    void twitterConnect(@Field("oauth_token") String oauthToken, @Field("oauth_token_secret") String oauthTokenSecret,
                        Callback<TwitterLoginResponse> callback);

    @FormUrlEncoded
    @POST("/social/twitter/sign_up")
    void twitterSignUp(@Field("type") String type, @Field("access_token") String accessToken,
                       @Field("access_token_secret") String accessTokenSecret, Callback<TwitterLoginResponse> callback);

    /**
     * This overload sends no query parameters. The one below sends started_at and order to the
     * same path.
     */
    @GET("/api/time_table/time_tables")
    void getTimeTable(Callback<TimeTableResponse> callback);

    @GET("/api/time_table/time_tables")
    void getTimeTable(@Query("started_at") int startedAt, @Query("order") String order, Callback<TimeTableResponse> callback);

    @GET("/api/live/onlives")
    void getOnlive(Callback<OnLives> callback);

    @GET("/api/live/upcoming")
    void getUpcoming(@Query("genre_id") int genreId, Callback<Upcomings> callback);

    /**
     * Same endpoint as the callback overload below, in Observable form.
     */
    @GET("/api/live/live_info")
    Observable<LiveInfo> getLiveInfo(@Query("room_id") int roomId);

    @GET("/api/live/live_info")
    void getLiveInfo(@Query("room_id") int roomId, Callback<LiveInfo> callback);

    @GET("/api/live/enquete_result")
    void getVotingResult(@Query("room_id") int roomId, Callback<VotingResult> callback);

    /**
     * The reply is converted into NextLive for the given room.
     */
    @GET("/api/room/next_live")
    void getNextLive(@Query("room_id") int roomId, Callback<NextLive> callback);

    @GET("/api/live/current_user")
    void getCurrentUser(@Query("room_id") int roomId, Callback<LiveCurrentUser> callback);

    @GET("/api/live/bradaru_texts")
    void getBradaruTexts(@Query("room_id") int roomId, Callback<BradaruTexts> callback);

    @GET("/api/live/streaming_url")
    void getStreamingUrl(@Query("room_id") int roomId, Callback<StreamingUrlList> callback);

    @GET("/api/radio_image/presets")
    void getRadioImages(Callback<RadioImagePresetsResponse> callback);

    /**
     * Returns an Observable, like the getLiveInfo overload above.
     */
    @GET("/api/room/vr_mapping")
    Observable<RoomMapping> getRoomMapping(@Query("room_id") int roomId);

    /**
     * The whole list is serialized by the converter as one JSON body, and the reply is converted
     * into a list of BatchRequestResponse.
     */
    @POST("/api/jsonrpc/")
    void batchRequest(@Body ArrayList<BatchRequestInfo> requests, Callback<ArrayList<BatchRequestResponse>> callback);

    /**
     * With Response as the callback type, the raw HTTP response is passed through without
     * conversion.
     */
    @FormUrlEncoded
    @POST("/api/room/follow")
    void follow(@Field("room_id") int roomId, @Field("flag") int flag, Callback<Response> callback);

    /**
     * Both ids are ints, so both query parameters are always sent.
     */
    @GET("/api/user/profile")
    void getUserProfile(@Query("user_id") int userId, @Query("room_id") int roomId, Callback<UserProfile> callback);

    @FormUrlEncoded
    @POST("/api/bad_report/user_report")
    void postUserReport(@Field("user_id") int userId, @Field("room_id") int roomId, Callback<ResultResponse> callback);

    /**
     * A null comment is left out of the form, while the two int fields are always sent.
     */
    @FormUrlEncoded
    @POST("/api/bad_report/live_report")
    void postLiveReport(@Field("live_id") int liveId, @Field("category_id") int categoryId, @Field("comment") String comment,
                        Callback<ResultResponse> callback);

    /**
     * Another call that hands back the raw Response rather than a converted value.
     */
    @FormUrlEncoded
    @POST("/api/encoder/post_telop")
    void postTelop(@Field("telop") String telop, Callback<Response> callback);

    /**
     * The DummyParam object is serialized by the converter as the POST body.
     */
    @POST("/api/encoder/delete_telop")
    void deleteTelop(@Body DummyParam params, Callback<Response> callback);

    @Multipart
    @POST("/fan_room/post_image")
    void sendImage(@Query("room_id") String roomId, @Part("image") TypedFile image, Callback<ResultResponse> callback);

    /**
     * Same layout as sendImage, with the file sent in the "voice" part.
     */
    @Multipart
    @POST("/fan_room/post_voice")
    void sendVoice(@Query("room_id") String roomId, @Part("voice") TypedFile voice, Callback<ResultResponse> callback);

    /**
     * The log is sent as one JSON string inside a form field, not as a JSON body.
     */
    @FormUrlEncoded
    @POST("/api/tracking/app_native_log")
    void sendNativeLog(@Field("log_json") String logJson, Callback<ResultResponse> callback);

    /**
     * The reply is a JSON array, converted directly into a ShowGold array.
     */
    @GET("/api/iab_products")
    void getGooglePlayProducts(Callback<ShowGold[]> callback);
}
