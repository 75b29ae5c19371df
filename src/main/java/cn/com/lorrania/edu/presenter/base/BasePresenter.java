package cn.com.lorrania.edu.presenter.base;

import cn.com.lorrania.edu.net.ApiService;
import cn.com.lorrania.edu.net.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for presenters: holds the view and the ApiService on ApiConstants.BASE_URL, and keeps every
 * request in one CompositeSubscription so that detachView cancels them together.
 */
public class BasePresenter<V> {

    public V aView;
    protected ApiService apiService;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter() {
        this.apiService = createApiService();
    }

    public BasePresenter(V aView) {
        this();
        attachView(aView);
    }

    protected ApiService createApiService() {
        return RetrofitManager.getInstance().getApiService();
    }

    public void attachView(V aView) {
        this.aView = aView;
    }

    public void detachView() {
        this.aView = null;
        onUnsubscribe();
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /** Runs the request on the io scheduler and calls the subscriber on the main thread. */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
