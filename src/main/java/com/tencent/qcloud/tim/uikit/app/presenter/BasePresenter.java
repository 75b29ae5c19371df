/*
 * Holds the view reference and the shared network client that each presenter subclass uses to call
 * the server. Each request goes through addSubscription, which runs it on the IO scheduler,
 * delivers the callback on the Android main thread and keeps the subscription in one composite.
 * detachView clears the view and then cancels those subscriptions, so callbacks that touch the
 * view stop when the screen goes away.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.net.ApiService;
import com.tencent.qcloud.tim.uikit.app.net.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {

    public V aView;
    protected ApiService apiService;
    protected RetrofitManager retrofitManager;          //网络通讯
    private CompositeSubscription mCompositeSubscription;

    /**
     * Leaves aView null, so attachView must run before any subclass method that calls the view.
     */
    public BasePresenter() {

        initApiService();
    }

    public BasePresenter(V aView) {
        this.aView = aView;

        attachView(aView);
        initApiService();
    }

    public void attachView(V aView) {
        this.aView = aView;
    }

    //实例化 ApiService 对象
    private void initApiService() {
        //网络请求对象管理器
        this.retrofitManager = RetrofitManager.getInstance();
        //网络请求接口管理类
        this.apiService = retrofitManager.getApiService();
    }

    /**
     * 解除view
     */
    public void detachView() {
        this.aView = null;
        onUnsubscribe();
    }

    /**
     * RXjava 取消订阅
     */
    public void onUnsubscribe() {
        // The composite is cancelled only when it holds subscriptions; in RxJava 1 a cancelled
        // CompositeSubscription cancels whatever is added later, and this field is not recreated,
        // so requests started after such a detach are cancelled as soon as they are added.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 将订阅的操作添加进管理器，在退出界面时退订
     */
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets callbacks update views directly.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }


}
