package app.request

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Runs a request on the io scheduler and hands its result to the observer on the main thread.
 */
object RequestHelper {
    @JvmOverloads
    fun <T> request(observable: Observable<T>, observer: Observer<in T>, delay: Long = 0L) {
        observable.subscribeOn(Schedulers.io())
            .delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
