package com.torrerel.zcqapp.base.retrofit.api;

import com.google.gson.JsonElement;
import com.torrerel.retrofit.response.Response;
import com.torrerel.zcqapp.applyjob.model.ApplyList;
import com.torrerel.zcqapp.applyjob.model.ApplyRefundReasonModel;
import com.torrerel.zcqapp.applyjob.model.ConfirmShowInfo;
import com.torrerel.zcqapp.applyjob.model.InterviewModel;

import io.reactivex.q;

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

public interface ApplyApi {
    /**
     * Pages by a cursor that the caller supplies, not by a page number.
     */
    @GET("/ap/v6/apply/findApply")
    q<Response<List<ApplyList>>> getApplyList(@Query("cursor") int cursor);

    /**
     * 撤回报名后状态列表及显示按钮判断
     * @param applyId
     * @return
     */
    @GET("/ap/v6/apply/applyStatusList")
    q<Response<JsonElement>> getApplyStatusList(@Query("applyId") String applyId);
    /**
     * 招聘者支付
     * @param applyId
     * @return
     */
    @GET("/ap/v7/apply/checkApplyStatus")
    q<Response<Object>> recruiterPay(@Query("applyId") String applyId);
    /**
     * 获取发信件置顶者的详情
     * @param applyId
     * @return
     */
    @GET("/ap/v6/apply/findApplyIng/todo")
    q<Response<ApplyList>> getApplyTodoData(@Query("applyId") String applyId);
    /**
     * 提交求职者审核完善简历
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/verify")
    q<Response<JsonElement>> applyVerify(@Field("applyToDoId") String applyId);
    /**
     * 提交招聘者不合适
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/reject")
    q<Response<JsonElement>> applyReject(@Field("applyToDoId") String applyId);

    /**
     * Takes no applyId, unlike getApplyTodoData. The result stays a raw JsonElement for the caller
     * to parse.
     */
    @GET("/ap/v6/apply/c/todo")
    q<Response<JsonElement>> getApplyTodo();

    /**
     * 通过ApplyId获取申请详情
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/operationRecord")
    q<Response<List<ApplyList.ToDoList>>> getApplyDetail(@Query("applyId") String applyId);
    /**
     * 取消或到期申请记录
     * @param userId
     * @return
     */
    @GET("/ap/v6/apply/findApplyForCustomerService")
    q<Response<JsonElement>> findApplyForCustomerService(@Query("userId") String userId);

    /**
     * 招聘者撤回简历
     *
     * @param applyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/cancelSignUp")
    q<Response<JsonElement>> cancelApplySignUp(@Field("applyId") String applyId);

    /**
     * 求职者注册电话
     * @param recruiterId
     * @return
     */
    @GET("/seekerJob/recruiterContact")
    q<Response<JsonElement>> recruiterContact(@Query("recruiterId") String recruiterId);

    /**
     * 发送offer
     * @return
     */
    @GET("/ap/v1/interviewAgreement/confirm")
    q<Response<JsonElement>> confirmInterview(@QueryMap Map<String, String> map);

    /**
     * 获取offer详情
     * @return
     */
    @GET("/ap/v1/interviewAgreement/getByApplyId")
    q<Response<InterviewModel>> getByApplyId(@Query("applyId") String applyId);
    /**
     * 获取offer详情 只用于创建，用于预览
     * @return
     */
    @GET("/ap/v1/interviewAgreement/getByApplyIdBuild")
    q<Response<InterviewModel>> getByApplyIdBuild(@Query("applyId") String applyId);
    /**
     * 判断是否查看彩云二维码按钮到否按显示
     * @return
     */
    @GET("/ap/v1/interviewAgreement/checkHaveConfirm")
    q<Response<JsonElement>> checkHaveConfirm(@Query("applyId") String applyId);
    /**
     * 判断是否显示“查看面试详情”按钮
     * @return
     */
    @GET("/ap/v1/interviewAgreement/checkShowDetailBtn")
    q<Response<JsonElement>> checkShowDetailBtn(@Query("applyId") String applyId);
    /**
     * 招聘者退款前判断金额等信息
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/confirmShowInfo")
    q<Response<ConfirmShowInfo>> confirmShowInfo(@Query("applyId") String applyId);
    /**
     * 招聘者退款上传图标
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v8/apply/createRefundApplyReceipt")
    q<Response<JsonElement>> createRefundApplyReceipt(@FieldMap Map<String, Object> params);
    /**
     * nextAction=SHOW_REFUND_BTN或者SHOW_HAS_REFUND_BTN，退款成功后显示已退款弹窗
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/ap/v6/apply/refundReceipt")
    q<Response<JsonElement>> refundReceipt(@FieldMap Map<String, Object> params);
    /**
     * 求职者获取退款原因列表和服务项目说明
     * @param applyId
     * @return
     */
    @GET("/ap/v8/apply/getRefundReasonAndServiceItem")
    q<Response<JsonElement>> getRefundReasonAndServiceItem(@Query("applyId") String applyId);

    /**
     * 查询退款金额
     * @param applyReceiptId
     * @return
     */
    @GET("/ap/v8/apply//refundable/amount")
    q<Response<JsonElement>> getRefundableAmount(@Query("applyReceiptId") String applyReceiptId);
    /**
     * 求职者获取退款原因列表
     * @param applyReceiptId
     * @return
     */
    @GET("/ap/v8/apply/getRefundReasonList")
    q<Response<List<ApplyRefundReasonModel>>> refundReasonType(@Query("applyReceiptId") String applyReceiptId);
    /**
     * 求职者删除呈现已取消
     * @param applyReceiptId
     * @return
     */
    @DELETE("/ap/v8/apply/deleteApply")
    q<Response<JsonElement>> deleteApply(@Query("applyId") String applyReceiptId);
}
