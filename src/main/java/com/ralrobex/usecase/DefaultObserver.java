/*
 * Observer with empty callbacks: subclasses override only what they need, and unhandled errors are
 * ignored.
 */
package com.ralrobex.usecase;

public class DefaultObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
