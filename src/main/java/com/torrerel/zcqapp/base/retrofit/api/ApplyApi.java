/*
 * Declares the Retrofit endpoints for the application flow: listing applications, status and to-do
 * items, verify and reject, withdrawal, interview offers, and refund requests and reasons. Every
 * method returns an RxJava Observable of the shared Response envelope. Most leave the payload as a
 * raw Gson JsonElement for callers to parse, while list, detail, offer and refund-info calls map
 * to model classes. GET calls send their arguments as query parameters, the form-encoded POST
 * calls send them as form fields, and deleteApply sends its id as a query parameter on a DELETE.
 * In applyVerify and applyReject the argument named applyId goes out under the form key
 * applyToDoId.
 */
package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.model.ApplyRefundReasonModel;
import com.torrerel.zcqapp.applyjob.model.ConfirmShowInfo;
import com.torrerel.zcqapp.applyjob.model.InterviewModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from this interface. Each path begins with a slash, so it
 * resolves against the host root of the base URL and drops any path the base URL has. A null value
 * inside a QueryMap or FieldMap makes Retrofit throw instead of sending the request. Non-string
 * map values are sent as their string form.
 */
public interface ApplyApi {
    /**
     * The cursor is a primitive int, so it is always sent as a query value. It cannot be left out
     * the way a null String query argument would be.
     */
    @GET("/ap/v6/apply/findApply")
    Observable<Response<List<ApplyList>>> getApplyList(@Query("cursor") int cursor);

    /**
     * 撤回报名后状态列表及显示按钮判断
     * @param applyId
     * @return
     */
    @GET("/ap/v6/apply/applyStatusList")
    Observable<Response<JsonElement>> getApplyStatusList(@Query("applyId") String applyId);
    /**
     * 招聘者支付
     * @param applyId
     * @return
     */
    @GET("/ap/v7/apply/checkApplyStatus")
    Observable<Response<Object>> recruiterPay(@Query("applyId") String applyId);
    /**
     * 获取发信件置顶者的详情
     * @param applyId
     * @return
     */
    @GET("/ap/v6/apply/findApplyIng/todo")
    Observable<Response<ApplyList>> getApplyTodoData(@Query("applyId") String applyId);
    /**
     * 提交求职者审核完善简历
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/verify")
    Observable<Response<JsonElement>> applyVerify(@Field("applyToDoId") String applyId);
    /**
     * 提交招聘者不合适
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/reject")
    Observable<Response<JsonElement>> applyReject(@Field("applyToDoId") String applyId);

    /**
     * Sends no parameters. The result is an untyped JsonElement, so a change in the server's
     * fields only shows up where the caller reads them, not at parse time.
     */
    @GET("/ap/v6/apply/c/todo")
    Observable<Response<JsonElement>> getApplyTodo();

    /**
     * 通过ApplyId获取申请详情
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/operationRecord")
    Observable<Response<List<ApplyList.ToDoList>>> getApplyDetail(@Query("applyId") String applyId);
    /**
     * 取消或到期申请记录
     * @param userId
     * @return
     */
    @GET("/ap/v6/apply/findApplyForCustomerService")
    Observable<Response<JsonElement>> findApplyForCustomerService(@Query("userId") String userId);

    /**
     * 招聘者撤回简历
     *
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/cancelSignUp")
    Observable<Response<JsonElement>> cancelApplySignUp(@Field("applyId") String applyId);

    /**
     * 求职者注册电话
     * @param recruiterId
     * @return
     */
    @GET("/seekerJob/recruiterContact")
    Observable<Response<JsonElement>> recruiterContact(@Query("recruiterId") String recruiterId);

    /**
     * 发送offer
     * @return
     */
    @GET("/ap/v1/interviewAgreement/confirm")
    Observable<Response<JsonElement>> confirmInterview(@QueryMap Map<String, String> map);

    /**
     * 获取offer详情
     * @return
     */
    @GET("/ap/v1/interviewAgreement/getByApplyId")
    Observable<Response<InterviewModel>> getByApplyId(@Query("applyId") String applyId);
    /**
     * 获取offer详情 只用于创建，用于预览
     * @return
     */
    @GET("/ap/v1/interviewAgreement/getByApplyIdBuild")
    Observable<Response<InterviewModel>> getByApplyIdBuild(@Query("applyId") String applyId);
    /**
     * 判断是否查看彩云二维码按钮到否按显示
     * @return
     */
    @GET("/ap/v1/interviewAgreement/checkHaveConfirm")
    Observable<Response<JsonElement>> checkHaveConfirm(@Query("applyId") String applyId);
    /**
     * 判断是否显示“查看面试详情”按钮
     * @return
     */
    @GET("/ap/v1/interviewAgreement/checkShowDetailBtn")
    Observable<Response<JsonElement>> checkShowDetailBtn(@Query("applyId") String applyId);
    /**
     * 招聘者退款前判断金额等信息
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/confirmShowInfo")
    Observable<Response<ConfirmShowInfo>> confirmShowInfo(@Query("applyId") String applyId);
    /**
     * 招聘者退款上传图标
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v8/apply/createRefundApplyReceipt")
    Observable<Response<JsonElement>> createRefundApplyReceipt(@FieldMap Map<String, Object> params);
    /**
     * nextAction=SHOW_REFUND_BTN或者SHOW_HAS_REFUND_BTN，退款成功后显示已退款弹窗
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/refundReceipt")
    Observable<Response<JsonElement>> refundReceipt(@FieldMap Map<String, Object> params);
    /**
     * 求职者获取退款原因列表和服务项目说明
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/getRefundReasonAndServiceItem")
    Observable<Response<JsonElement>> getRefundReasonAndServiceItem(@Query("applyId") String applyId);

    /**
     * 查询退款金额
     * @param applyReceiptId
     * @return
     */
    @GET("/ap/v8/apply//refundable/amount")
    Observable<Response<JsonElement>> getRefundableAmount(@Query("applyReceiptId") String applyReceiptId);
    /**
     * 求职者获取退款原因列表
     * @param applyReceiptId
     * @return
     */
    @GET("/ap/v8/apply/getRefundReasonList")
    Observable<Response<List<ApplyRefundReasonModel>>> refundReasonType(@Query("applyReceiptId") String applyReceiptId);
    /**
     * 求职者删除呈现已取消
     * @param applyReceiptId
     * @return
     */
    @DELETE("/ap/v8/apply/deleteApply")
    Observable<Response<JsonElement>> deleteApply(@Query("applyId") String applyReceiptId);
}
