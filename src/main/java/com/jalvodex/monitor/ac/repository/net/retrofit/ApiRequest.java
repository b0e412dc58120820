/*
 * Declares the Retrofit GET endpoints the app calls on its backend: an account check, station
 * types and points, report lists, report types and groups, requesting and polling a report, and
 * streaming downloads. Each method returns an unexecuted Call, so the caller picks between execute
 * on a worker thread and enqueue. Fixed query parameters sit in the annotation path, and Retrofit
 * appends each @Query argument after them.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

import com.jalvodex.monitor.ac.repository.net.response.AccountSettingsResponse;
import com.jalvodex.monitor.ac.repository.net.response.AzsPointListResponse;
import com.jalvodex.monitor.ac.repository.net.response.AzsTypeListResponse;
import com.jalvodex.monitor.ac.repository.net.response.CheckReportStateResponse;
import com.jalvodex.monitor.ac.repository.net.response.NewReportResponse;
import com.jalvodex.monitor.ac.repository.net.response.ReportListResponse;
import com.jalvodex.monitor.ac.repository.net.response.ReportTypeGroupMapResponse;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface ApiRequest {

    @GET("/info/messanger_api.php?type=isreg")
    Call<AccountSettingsResponse> getAccountSettings(@Query("token") String token);

    @GET("/info/monitoring_get_data.php?a=GET_AZS")
    Call<AzsTypeListResponse> getAzsTypeList(@Query("token") String token);

    @GET("/info/monitoring_get_data.php?a=GET_AZS_LAYER")
    Call<AzsPointListResponse> getAzsPointList(@Query("token") String token, @Query("data[net]") String netId);

    /**
     * This is the same INIT_UPLOAD request as the next method, with the flags switched so that
     * only reports come back here and only report types and groups come back there.
     */
    @GET("/info/reports_get_data.php?type=INIT_UPLOAD&data[settings]=0&data[reportsTypes]=0&data[reportsTypesGroups]=0&data[reports]=1&data[mobile]=1")
    Call<ReportListResponse> getReportsList(@Query("token") String token);

    @GET("/info/reports_get_data.php?type=INIT_UPLOAD&data[settings]=0&data[reportsTypes]=1&data[reportsTypesGroups]=1&data[reports]=0&data[mobile]=1")
    Call<ReportTypeGroupMapResponse> getReportsTypeAndGroup(@Query("token") String token, @Query("translate_lng") String lng);

    @GET("/info/reports_get_report.php")
    @Streaming
    Call<ResponseBody> downloadReportFile(@Query("token") String token, @Query("reportId") String reportId, @Query("dataType") String dataType);

    @GET("/info/reports_get_data.php?type=REQUEST_REPORT")
    Call<NewReportResponse> requestNewReport(@QueryMap() Map<String, String> params, @Query("data[settings][objects][]") List<String> objects, @Query("translate_lng") String lng);

    @GET("/info/reports_get_data.php?type=CHECK_REPORTS_STATE")
    Call<CheckReportStateResponse> checkReportState(@Query("token") String token, @Query("data[reportIds][]") String reportId);

    @GET("{iconUrl}")
    @Streaming
    Call<ResponseBody> downloadIcon(@Path(value = "iconUrl", encoded = true) String iconUrl);
}
