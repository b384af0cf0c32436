package app.launch;

import app.net.BaseNetView;
import app.net.api.BaseObserver;

import d.c.b.m;

/**
 * Observer for the device token upload; it adds no callbacks of its own.
 */
public final class JpushTokenSubscriber extends BaseObserver<m> {
    public JpushTokenSubscriber(BaseNetView owner, BaseNetView activity, boolean showProgress, boolean cancelable) {
        super(activity, showProgress, cancelable);
    }
}
