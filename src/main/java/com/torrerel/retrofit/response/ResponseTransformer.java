/*
 * Turns a stream of API envelopes into a stream of their payloads, so subscribers receive data
 * directly and an AbsObserver gets envelope failures through apiError.
 */
package com.torrerel.retrofit.response;

import com.torrerel.retrofit.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: code 200 hands on data, any other code fails with ApiException(code, message).
 * A success without data completes without an item.
 */
public class ResponseTransformer {

    /**
     * Each envelope is flatMapped on its own. A code other than 200 ends the stream with an error:
     * code 401 with message "expired" becomes ApiException(401, "expired"). A 200 envelope with
     * null data gives onComplete with no onNext.
     */
    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return new ObservableTransformer<Response<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<Response<T>> upstream) {
                return upstream.flatMap(new Function<Response<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Response<T> response) {
                        if (response.getCode() != 200) {
                            return Observable.error(new ApiException(response.getCode(), response.getMessage()));
                        }
                        T data = response.getData();
                        return data == null ? Observable.<T>empty() : Observable.just(data);
                    }
                });
            }
        };
    }
}
