/*
 * Gives presenters a reference to their view and a lazily created CompositeDisposable for the
 * requests they start; removeDisposable disposes all of them at once and lets a later
 * addDisposable start over.
 */
package net.solratra.mysports.base.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: holds the view and the running requests, which are dropped together.
 */
public class BasePresenter<V extends BaseView> {

    protected V baseView;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    /**
     * Runs the request on the io scheduler and delivers its result on the main thread.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        // Created on first use and again after removeDisposable has nulled it, so requests can
        // still be added after a dispose.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((BaseObserver<Object>) observer));
    }

    public void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            // A disposed CompositeDisposable disposes anything added to it later, so it is dropped
            // rather than reused.
            compositeDisposable = null;
        }
    }
}
