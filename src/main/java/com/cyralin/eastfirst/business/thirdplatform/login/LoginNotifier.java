package com.cyralin.eastfirst.business.thirdplatform.login;

/** Hands a sign-in screen's result (1 cancelled, 2 failed, or the signed-in value) to the waiting listener. */
public class LoginNotifier<T> {
    public interface Listener<T> {
        void onResult(int code);

        void onSuccess(T value);
    }

    private Listener<T> listener;

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void notifyResult(int code) {
        if (listener != null) {
            listener.onResult(code);
        }
    }

    protected void notifySuccess(T value) {
        if (listener != null) {
            listener.onSuccess(value);
        }
    }
}
