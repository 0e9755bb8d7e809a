package com.torrerel.retrofit.observer;

import android.content.Context;
import android.widget.Toast;

import com.torrerel.retrofit.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Base observer of the API calls. Each item goes to onSafeNext (an exception there is caught and
 * printed); an error with an envelope code goes to apiError, any other error (connection, HTTP
 * status, parsing) to netError. onFinish(true) follows completion, onFinish(false) an error.
 */
public abstract class AbsObserver<T> implements Observer<T> {
    protected Context mContext;

    public AbsObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSafeNext(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            apiError((ApiException) e);
        } else {
            e.printStackTrace();
            netError();
        }
        onFinish(false);
    }

    @Override
    public void onComplete() {
        onFinish(true);
    }

    protected abstract void onSafeNext(T t);

    protected abstract void apiError(ApiException exception);

    /**
     * Tells the user that the request did not get through.
     */
    protected void netError() {
        if (mContext != null) {
            Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onFinish(boolean isOk);
}
