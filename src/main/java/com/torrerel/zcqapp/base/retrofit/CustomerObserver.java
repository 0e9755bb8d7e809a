/*
 * Base RxJava observer for API calls that shows a failure message as a toast only when asked,
 * except for error code 1003. For that code it shows the server's message if it has one and then
 * logs the user out. AbsObserver drives the callbacks apiError, netError, onSafeNext and onFinish,
 * and subclasses override onSafeNext to take the data. The hasNetError flag is set in netError and
 * cleared in onFinish, so it stays true from a network error until the next onFinish call.
 */
package com.torrerel.zcqapp.base.retrofit;

import android.content.Context;

import com.torrerel.commonbase.ActivityStack;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.retrofit.exception.ApiException;
import com.torrerel.retrofit.observer.AbsObserver;
import com.torrerel.zcqapp.users.UserManager;

/**
 * @Description 失败不统一弹出提示
 */
public abstract class CustomerObserver<T> extends AbsObserver<T> {
    /**
     * When false, ordinary API errors stay silent, but code 1003 still shows its message.
     */
    private boolean needToast;
    protected boolean hasNetError;

    /**
     * Passes a null context, so a logout on code 1003 falls back to ActivityStack's current
     * context.
     */
    public CustomerObserver(boolean needToast) {
        this(null, needToast);
    }

    public CustomerObserver(Context context) {
        this(context, true);
    }

    public CustomerObserver(Context context, boolean needToast) {
        super(context);
        this.needToast = needToast;
    }

    @Override
    protected void apiError(ApiException exception) {
        // 1003: 登录失效，提示后退出登录
        if (exception.getCode() == 1003) {
            if(!StringUtils2.isEmpty(exception.getDisplayMessage())){
                ToastUtils.show(exception.getDisplayMessage());
            }
            UserManager.getInstance().logout(mContext == null ? ActivityStack.getCurrentContext() : mContext);
        } else if (needToast && !StringUtils2.isEmpty(exception.getDisplayMessage())) {
            ToastUtils.show(exception.getDisplayMessage());
        }
    }

    @Override
    protected void netError() {
        // Calls the parent first so AbsObserver's own network-error handling still runs before the
        // flag is set.
        super.netError();
        hasNetError = true;
    }

    /**
     * Empty default, so a subclass can override only the callbacks it needs.
     */
    @Override
    protected void onSafeNext(T t) {
    }

    @Override
    protected void onFinish(boolean isOk) {
        hasNetError = false;
    }
}
