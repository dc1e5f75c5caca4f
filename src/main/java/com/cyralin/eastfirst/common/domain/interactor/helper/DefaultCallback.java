package com.cyralin.eastfirst.common.domain.interactor.helper;

import rx.Subscriber;

/**
 * Receives the answer of a task-finish post; the answer needs no handling.
 */
public class DefaultCallback extends Subscriber<String> {

    @Override
    public void onNext(String s) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
