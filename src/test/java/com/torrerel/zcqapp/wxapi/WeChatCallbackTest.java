/*
 * Hands SDK response objects to the wxapi screens through AppDriver.fromWeChat and checks their
 * effects. A sign-in code leads to phone binding and the main screen, with the code stored on the
 * user. With picture codes required, email binding fetches the picture code for the typed address.
 * A moments share is reported once the WeChat app answers, and a cancelled payment reaches the
 * WXPay callback. WXEntryActivity.State is static and is set to STATE_LOGIN before an auth
 * response is delivered. The picture-code test flips a config flag in the server store and resets
 * it in a finally block.
 */
package com.torrerel.zcqapp.wxapi;


import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torrerel.zcqapp.AppDriver;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.paylibrary.wxpay.WXPay;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.ui.PhoneActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sign-in, share and pay SDK's callbacks: what the SDK hands to wxapi's screens reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Test
    public void aWeChatSignInAsksForThePhoneAndThenOpensTheMainScreen() {
        AppDriver app = new AppDriver();
        // the user agreed to the terms when the app last ran, and chose WeChat sign-in there
        com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
        UserManager.getInstance().markLaunched();
        // The static State tells WXEntryActivity to handle the response as a sign-in; it must be
        // set before the response is delivered.
        WXEntryActivity.State = WXEntryActivity.STATE_LOGIN;
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        // The code is what the server has to store on the user once the phone is bound.
        auth.code = "wx-code-77";
        app.fromWeChat(WXEntryActivity.class, auth);
        assertTrue("a WeChat user without a phone binds one: " + app.top(), app.top() instanceof PhoneActivity);

        app.type("user_name_nub", "13800000000");
        app.click("user_get_verify");
        // The store keeps the verification code under the number with 86 put in front.
        app.type("user_name_verify", StubServer.store().codeOf("8613800000000"));
        app.click("user_login_btn");
        // the app was started by the callback, so it goes through its start screens (the launch advert, when one shows) to the main screen
        if (app.find("jump") != null) {
            app.click("jump");
        }

        assertTrue("signed in: " + app.top(), app.top() instanceof MainActivity);
        // The phone belongs to seed user 10001, so the WeChat code ends up on that user.
        assertEquals("10001", UserManager.getInstance().getUserId());
        assertEquals("wx-code-77", StubServer.store().find("users", "id", "10001").get("wechatCode").getAsString());
    }

    @Test
    public void anEmailBindingFetchesThePictureCodeOfThatAddress() {
        // The flag is set in the store's config before the app starts, so the email binding asks
        // for a picture code.
        StubServer.store().object("config").addProperty("picCodeRequired", true);
        try {
            AppDriver app = new AppDriver();
            com.torrerel.zcqapp.base.AppPreferences.getInstance().putBoolean("isConfirmAgreement", true);
            WXEntryActivity.State = WXEntryActivity.STATE_LOGIN;
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "wx-code-78";
            app.fromWeChat(WXEntryActivity.class, auth);
            // Switches the binding form from phone to email.
            app.click("user_email_btn");
            app.type("user_name_nub", "li+ming@mail.example");
            app.click("user_get_verify");
            // Picture codes are kept under "picture:" plus the address. A non-null code shows that
            // the request named exactly this address, with its plus sign intact.
            assertTrue("the picture of the address's code was fetched",
                    StubServer.store().codeOf("picture:li+ming@mail.example") != null);
        } finally {
            StubServer.store().object("config").addProperty("picCodeRequired", false);
        }
    }

    @Test
    public void aJobSharedToMomentsIsReportedWhenTheMMAppAnswers() {
        AppDriver app = new AppDriver();
        app.signIn();
        app.clickText("岗位");
        app.clickItem("rv_seekjob_recommend_job", 0);
        // Calls shareJobDetails with the job's JSON, which brings up the share choices.
        app.dart("shareJobDetails", "{\"id\":\"30001\",\"name\":\"日本中餐厨师\",\"userId\":\"10002\",\"minSalary\":120000,\"maxSalary\":180000,\"isDetails\":true}");
        app.clickText("朋友圈");
        // The count is taken before the answer, so the new report sits at that index: with 3
        // reports before, it is get(3).
        int reports = StubServer.store().list("shareReports").size();
        app.weChatAnswers();

        com.google.gson.JsonObject report = StubServer.store().list("shareReports").get(reports).getAsJsonObject();
        assertEquals(204, report.get("type").getAsInt());
        assertEquals("10001", report.get("userId").getAsString());
    }

    @Test
    public void thePayResultReachesTheWaitingPayment() {
        AppDriver app = new AppDriver();
        // A one-element array lets the anonymous callback record which method was called; it stays
        // "none" if no method is called.
        String[] result = {"none"};
        WXPay.init(RuntimeEnvironment.getApplication(), "");
        // The callback is handed to doPay before the response is delivered, so the pay screen's
        // result has somewhere to go.
        WXPay.getInstance().doPay(null, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                result[0] = "paid";
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onCancel() {
                result[0] = "cancelled";
            }
        });
        PayResp pay = new PayResp();
        // A user cancel must reach onCancel, not onError or onSuccess.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        app.fromWeChat(WXPayEntryActivity.class, pay);

        assertEquals("cancelled", result[0]);
    }
}
