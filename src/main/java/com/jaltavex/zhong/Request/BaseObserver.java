/*
 * Base RxJava observer that keeps the subscription's Disposable and disposes it when the stream
 * errors or completes, so overrides of those two methods must call super to keep that. On error it
 * sets errMsg to a short request-error or network-error text, and onNext does nothing.
 */
package com.jaltavex.zhong.Request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {
    private Disposable disposable;
    protected String errMsg="";

    @Override
    public void onSubscribe(Disposable d) {
        disposable=d;
    }

    @Override
    public void onNext(T t) {

    }
    @Override
    public void onError(Throwable e) {
        // An APIException or any other non-IO error leaves errMsg as it was.
        if (e instanceof HttpException) {
            errMsg="网络请求出错,";
        } else if (e instanceof IOException) {
            errMsg="网络出错,";
        }
        disposeIt();
    }

    @Override
    public void onComplete() {
        disposeIt();
    }
    private void disposeIt(){
        if(null!=disposable&&!disposable.isDisposed()){
            disposable.dispose();
            disposable=null;
        }
    }

}
