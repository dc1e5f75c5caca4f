package callback;

import rx.Observer;

/** Waits on UserManager for a refreshed account key: onNext gets the key (String). */
public interface ResponseCallback extends Observer<Object> {
}
