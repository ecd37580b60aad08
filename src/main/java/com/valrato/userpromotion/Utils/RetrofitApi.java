/*
 * Retrofit service describing the app's HTTP calls, all aimed at one promo_app.php endpoint, with
 * the operation picked by the "type" query parameter. Each method returns a Call that does nothing
 * until it is executed or enqueued, and the JSON body is parsed into one of the Models classes.
 * Most calls send form-encoded fields; the icon list and the task assignment list are plain GETs,
 * and the picture upload is multipart.
 */
package com.valrato.userpromotion.Utils;

import com.valrato.userpromotion.Models.AppListMainModel;
import com.valrato.userpromotion.Models.Main_model;
import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.Models.UserDownloadInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetrofitApi {

    @FormUrlEncoded
    @POST("promo_app.php?type=user_login")
    Call<Main_model> login(
            @Field("username") String username,
            @Field("password") String password );

    @FormUrlEncoded
    @POST("promo_app.php?type=user_task_listuser_idwise")
    Call<Main_model> getProgress(
            @Field("user_id") String user_id,
            @Field("center_id") String center_id);

    @FormUrlEncoded
    @POST("promo_app.php?type=get_all_notification")
    Call<TaskMain_Model> getAllNotification(
            @Field("user_type") String user_type,
            @Field("center_id") String center_id,
            @Field("receiver") String receiver);


    @GET("promo_app.php?type=get_iconlist")
    Call<AppListMainModel> get_Applist();

    /**
     * The body field named type is separate from the type in the query string, and both are sent.
     */
    @FormUrlEncoded
    @POST("promo_app.php?type=lastseen_user")
    Call<TaskMain_Model> lastseen_user(
            @Field("user_id") String user_id,
            @Field("type") String type,
            @Field("time") String time);


    @FormUrlEncoded
    @POST("promo_app.php?type=update_user_profile")
    Call<TaskMain_Model> update_user_profile(
            @Field("user_id") String user_id,
            @Field("email") String email,
            @Field("mobile") String mobile,
            @Field("username") String username,
            @Field("fullname") String fullname);

    @FormUrlEncoded
    @POST("promo_app.php?type=forgot_password")
    Call<TaskMain_Model> forgotPassword(
            @Field("user_type") String user_type,
            @Field("email") String email);


    @FormUrlEncoded
    @POST("promo_app.php?type=change_password")
    Call<TaskMain_Model> changePassword(
            @Field("user_type") String user_type,
            @Field("curr_pass") String curr_pass,
            @Field("new_pass") String new_pass,
            @Field("con_pass") String con_pass,
            @Field("id") String id);

    @FormUrlEncoded
    @POST("promo_app.php?type=update_fcm_token")
    Call<TaskMain_Model> update_fcmtoken(
            @Field("id") String id,
            @Field("type") String type,
            @Field("fcm_token") String fcm_token);

    @GET("promo_app.php?type=assign_task_list")
    Call<TaskMain_Model> assignTaskList();


    @Multipart
    @POST("promo_app.php?type=update_profile_picture")
    Call<TaskMain_Model> uploadFile(
            @Part("user_id") RequestBody user_id,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("promo_app.php?type=user_downloads")
    Call<UserDownloadInfo> get_download_count(
            @Field("user_id") String user_id);


}
