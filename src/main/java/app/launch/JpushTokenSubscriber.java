/*
 * Observer for the push-token upload response; it forwards only activity, progress and cancel
 * flags to BaseObserver, ignoring owner.
 */
package app.launch;

import app.resid.view.BaseNetView;
import app.net.api.BaseObserver;

import com.google.gson.JsonObject;

public final class JpushTokenSubscriber extends BaseObserver<JsonObject> {
    public JpushTokenSubscriber(BaseNetView owner, BaseNetView activity, boolean showProgress, boolean cancelable) {
        super(activity, showProgress, cancelable);
    }
}
