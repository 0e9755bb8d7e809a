/*
 * Sends JSON bodies over OkHttp with a fixed set of device and user headers and reports the
 * outcome to an HttpCallback. The constructor builds one OkHttpClient with three-minute timeouts
 * and TLS set up from a bundled certificate. postJson and postForm each build a request, call
 * onStart, enqueue the call, and route OkHttp's background result through notifySuccess or
 * notifyFailure, which post to mainHandler.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.util.HttpsUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
	private OkHttpClient client;
	private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Bound to the main looper so onSuccess and onFailure2 run on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpClient() {
		initClient();
	}

	/**
	 * Strips newlines, then returns the value unchanged if every character is in 0x20–0x7E.
	 * Otherwise it percent-encodes the whole string as UTF-8, so "Pixel 7" stays as is while a
	 * name with non-ASCII letters becomes %XX sequences. Null becomes the text "null".
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return "null";
		}
		value = value.replace("\n", "");
		int len = value.length();
		for (int i = 0; i < len; ++i) {
			char c = value.charAt(i);
			if (c <= '\u001F' || c >= '\u007f') {
				try {
					return URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// ignore
				}
			}
		}
		return value;
	}

	private static String getUserAgent() {
		String userAgent;
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(ZcqApplication.instance());
			} catch (Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		} else {
			userAgent = System.getProperty("http.agent");
		}
		final StringBuffer sb = new StringBuffer();
		for (int i = 0, length = userAgent.length(); i < length; i++) {
			final char c = userAgent.charAt(i);
			if (c > 31 && c < 127) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private void initClient() {
		client = new OkHttpClient();

		InputStream certificate = ZcqApplication.instance().getResources().openRawResource(R.raw.torrerel);
		HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(certificate);
		// 180000 ms is three minutes each for connect, write and read; the SSL socket factory and
		// trust manager come from HttpsUtils and the bundled raw certificate.
		client = client.newBuilder().connectTimeout(180000, TimeUnit.MILLISECONDS).sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager).writeTimeout(
				180000, TimeUnit.MILLISECONDS).readTimeout(180000, TimeUnit.MILLISECONDS).build();
	}

	public void postJson(String url, Object data, final HttpCallback callback) {
		String json = GsonUtils.toJson(data);
		RequestBody body = RequestBody.create(jsonType, json);

		Request request = new Request.Builder().url(url)
				.addHeader("x-auth-token", UserManager.getInstance().getToken())
				.addHeader("m", encodeValue(DensityUtils.getPhoneModel())) //手机型号
				.addHeader("s", DensityUtils.getSdkVersion()) //SDK版本
				.addHeader("d", DeviceInfo.getDeviceId())//设备唯一id
				.addHeader("n", "") //手机号码（当前不用）
				.addHeader("u", UserManager.getInstance().getUserId()) //用户id
				.addHeader("c", DensityUtils.getChannel()) //渠道
				.addHeader("p", "2") //平台
				.addHeader("v", DensityUtils.getVersionCode(ZcqApplication.instance())+"") //版本号
				.removeHeader("User-Agent")
				.addHeader("User-Agent", encodeValue(getUserAgent()))
				.post(body)
				.build();
		// onStart runs synchronously on the caller's thread, before the call is enqueued.
		notifyStart(callback);//记录开始联网

		okhttp3.Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e) {
				notifyFailure(callback,e.getMessage());
				e.printStackTrace();
			}

			@Override
			public void onResponse(okhttp3.Call call, Response response) throws IOException {
				// Non-2xx responses are closed and reported with their status message; a 2xx body
				// is read to a string, and a read error is reported as a failure too.
				if(response.isSuccessful()){
					//处理成功
					try {
						notifySuccess(callback, response.body().string());
					} catch (IOException e) {
						notifyFailure(callback, e.getMessage());
					}
				}else{
					response.close();
					notifyFailure(callback, response.message());
				}
			}
		});
	}

	/**
	 * Same headers and callback flow as postJson, but the map is sent as a JSON body with the PUT
	 * method.
	 */
	public void postForm(String url, Map<String, Object> data, final HttpCallback callback) {
		String json = GsonUtils.toJson(data);
		RequestBody body = RequestBody.create(jsonType, json);

		Request request = new Request.Builder().url(url)
				.addHeader("x-auth-token", UserManager.getInstance().getToken())
				.addHeader("m", encodeValue(DensityUtils.getPhoneModel())) //手机型号
				.addHeader("s", DensityUtils.getSdkVersion()) //SDK版本
				.addHeader("d", DeviceInfo.getDeviceId())//设备唯一id
				.addHeader("n", "") //手机号码（当前不用）
				.addHeader("u", UserManager.getInstance().getUserId()) //用户id
				.addHeader("c", DensityUtils.getChannel()) //渠道
				.addHeader("p", "2") //平台
				.addHeader("v", DensityUtils.getVersionCode(ZcqApplication.instance())+"") //版本号
				.removeHeader("User-Agent")
				.addHeader("User-Agent", encodeValue(getUserAgent()))
				.put(body)
				.build();
		notifyStart(callback);//记录开始联网

		okhttp3.Call call = client.newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e) {
				notifyFailure(callback,e.getMessage());
				e.printStackTrace();
			}

			@Override
			public void onResponse(okhttp3.Call call, Response response) throws IOException {
				if(response.isSuccessful()){
					//处理成功
					try {
						notifySuccess(callback, response.body().string());
					} catch (IOException e) {
						notifyFailure(callback, e.getMessage());
					}
				}else{
					response.close();
					notifyFailure(callback, response.message());
				}
			}
		});
	}


	private void notifyStart(HttpCallback listener) {
		if (listener != null) {
			listener.onStart();
		}
	}

	/**
	 * Runs on the OkHttp thread: onMessage sees the body first, then the rest is posted. With
	 * parseJson set, a body like {"code":401,"message":"expired"} shows a short toast "expired". A
	 * missing code reads as 0, so it also toasts if a message exists, while an unparsable body
	 * skips the toast. onSuccess then receives the raw body in every case.
	 */
	private void notifySuccess(final HttpCallback listener, final String body) {
		onMessage(body);

		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(listener.parseJson) {
						//自动处理code
						try {
							JSONObject jObj = new JSONObject(body);
							int code = jObj.optInt("code");
							String message = jObj.optString("message");
							if (code != 200 && !StringUtils2.isEmpty(message)) {
								Toast.makeText(ZcqApplication.instance(), message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						}
					}

					listener.onSuccess(body);
				}
			});
		}
	}

	private void notifyFailure(final HttpCallback listener, final String errorMsg){
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure2(errorMsg);
				}
			});
		}
	}

	public static String logTag = "debug-okhttp";

	/**
	 * Hook given every successful body on the network thread; empty here, so a subclass can
	 * override it.
	 */
	public void onMessage(String message){

	}

	/**
	 * Only onSuccess must be implemented; parseJson stays false unless set, which leaves out the
	 * code check and toast.
	 */
	public static abstract class HttpCallback {
		public boolean parseJson;

		public void onStart() {
		}

		public abstract void onSuccess(String content);

		public void onFailure2(String errorMsg) {
		}
	}
}
