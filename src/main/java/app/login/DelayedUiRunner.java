/*
 * Kotlin zero-argument function object pairing a LoginObserver with a user-info Response; invoke
 * calls sleepThenNotify, which hands this object to UserInfoRunnable on the presenter's activity,
 * and returns Unit.
 */
package app.login;

import android.os.SystemClock;

import com.melrovex.calculator.stall.network.Response;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DelayedUiRunner extends Lambda implements Function0 {
    public final LoginObserver observer;
    public final Response response;

    @Override
    public Object invoke() {
        this.sleepThenNotify();
        return Unit.INSTANCE;
    }

    // waits one second, then reports the result on the UI thread
    public final void sleepThenNotify() {
        // SystemClock.sleep blocks whichever thread calls invoke for the full second.
        SystemClock.sleep(1000L);
        LoginPresenter.getActivity(observer.presenter).runOnUiThread(new UserInfoRunnable(this));
    }

    public DelayedUiRunner(LoginObserver observer, Response response) {
        // Arity 0 matches Function0.
        super(0);
        this.observer = observer;
        this.response = response;
    }
}
