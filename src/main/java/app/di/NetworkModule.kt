/*
 * Builds the networking objects through plain factory functions that keep no state, so each call
 * makes a new instance. Cookies flow from CookieStore into CookieSync, which HeaderInterceptor
 * receives along with the shared ObjectMapper and a RankingViewModel. The OkHttp clients then feed
 * Retrofit instances, which create the ShowroomApi, TrackingApi and TranslateApi proxies.
 * ApiClient2 bundles the context, mapper, client and two of those proxies, and ApiClient wraps it.
 * Callers must build in dependency order: store before sync, mapper and sync before the
 * interceptor, client before Retrofit, and Retrofit before any API.
 */
package app.di

import android.content.Context

import app.net.ApiClient
import app.net.ApiClient2
import app.net.CookieInterceptor
import app.net.CookieStore
import app.net.CookieSync
import app.net.HeaderInterceptor
import app.net.ServerConfig
import app.net.ShowroomApi
import app.net.TrackingApi

import app.remote.RankingViewModel

import app.ellelor.TranslateApi
import app.ellelor.ElleLorUrlProvider

import app.util3.DebugUtils

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule

import java.time.Duration

import jp.obtarel.showroom.pref.CookiePref
import jp.obtarel.showroom.pref.DebugPref

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * 네트워크 모듈
 * jackson, retrofit, okhttp, API 클라이언트를 제공
 */
object NetworkModule {

    fun provideCookieRepository(
        applicationContext: Context,
        cookiePref: CookiePref
    ): CookieStore {
        return CookieStore(applicationContext, cookiePref)
    }

    fun provideCookieHelper(
        cookieRepository: CookieStore
    ): CookieSync {
        return CookieSync(cookieRepository)
    }

    /**
     * The mapper, cookie sync helper and the RankingViewModel passed as stopApp must already
     * exist; they go to the interceptor unchanged.
     */
    fun provideInterceptor(
        objectMapper: ObjectMapper,
        cookieHelper: CookieSync,
        stopApp: RankingViewModel
    ): HeaderInterceptor {
        return HeaderInterceptor(objectMapper, cookieHelper, stopApp)
    }

    /**
     * Returns a CookieInterceptor, which provideDebugHttpClient takes where provideHttpClient
     * takes HeaderInterceptor.
     */
    fun provideNoOpInterceptor(): CookieInterceptor {
        return CookieInterceptor()
    }

    fun provideTimeoutHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Only the read timeout is set, to 30 seconds, and no interceptor is attached, unlike the
        // other two clients; connect and write timeouts keep OkHttp's defaults.
        builder.readTimeout(Duration.ofSeconds(30))
        return builder.build()
    }

    fun provideHttpClient(
        interceptor: HeaderInterceptor,
        debugPref: DebugPref,
        context: Context
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(interceptor)
        // Any interceptor DebugUtils adds to this builder runs after HeaderInterceptor, because
        // OkHttp calls application interceptors in the order they were added.
        DebugUtils.initDebugSettings(builder, debugPref, context)
        return builder.build()
    }

    fun provideDebugHttpClient(
        interceptor: CookieInterceptor,
        debugPref: DebugPref,
        context: Context
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(interceptor)
        // Same steps as provideHttpClient, so the two clients differ only in their first
        // interceptor.
        DebugUtils.initDebugSettings(builder, debugPref, context)
        return builder.build()
    }

    fun provideRetrofit(httpClient: OkHttpClient, mapper: ObjectMapper): Retrofit {
        // The base URL is read from ServerConfig once, when this Retrofit is built; the RxJava 2
        // adapter lets interface methods return RxJava 2 types.
        return Retrofit.Builder()
            .baseUrl(ServerConfig.getApiBaseUrl())
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
    }

    fun provideTranslateRetrofit(
        httpClient: OkHttpClient,
        elleLorUrlProvider: ElleLorUrlProvider,
        mapper: ObjectMapper
    ): Retrofit {
        // No call adapter is registered here, so interfaces created from this Retrofit cannot
        // return RxJava types, only Retrofit's built-in ones such as Call.
        return Retrofit.Builder()
            .baseUrl(elleLorUrlProvider.url())
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .client(httpClient)
            .build()
    }

    fun provideSrApi(retrofit: Retrofit): ShowroomApi {
        return retrofit.create(ShowroomApi::class.java)
    }

    fun provideTranslateApi(retrofit: Retrofit): TranslateApi {
        return retrofit.create(TranslateApi::class.java)
    }

    fun provideAppLogApi(retrofit: Retrofit): TrackingApi {
        return retrofit.create(TrackingApi::class.java)
    }


    fun provideObjectMapper(): ObjectMapper {
        // With these settings, a field that is null is left out of the JSON, a lone object
        // arriving where a list is expected becomes a one-element list, unknown JSON keys are
        // skipped, and an object with no properties is written as {} rather than throwing.
        return ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            // 사용되지 않는 필드는 무시되도록 설정
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            // 받을 때 싱글이든 배열이든 컬렉션으로 처리(단일배열)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
            // 내보낼 때 필드 값이 null일 경우 정보에서 빼버린다
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .registerModule(KotlinModule.Builder().build())
    }

    fun provideJsonNetworking(
        applicationContext: Context,
        mapper: ObjectMapper,
        httpClient: OkHttpClient,
        srApi: ShowroomApi,
        appLogApi: TrackingApi,
    ): ApiClient2 {
        return ApiClient2(
            applicationContext,
            mapper,
            httpClient,
            srApi,
            appLogApi
        )
    }

    /**
     * ApiClient depends only on ApiClient2, so provideJsonNetworking must run first.
     */
    fun provideJsonApi(jsonNetworking: ApiClient2): ApiClient {
        return ApiClient(jsonNetworking)
    }

}
