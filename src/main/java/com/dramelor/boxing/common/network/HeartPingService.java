/*
 * pingTask runs on the main looper: onStartCommand posts it once, each run sends one ping and
 * posts the next run PING_INTERVAL later, whatever the reply. The running flag guards the chain
 * and is shared with the reply callback; stopPing clears it, removes the posted run and
 * unsubscribes. A 401 reply therefore ends the chain before the login screen opens, and stopSelf
 * then brings onDestroy, which calls stopPing again with no further effect.
 */
package com.dramelor.boxing.common.network;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.networktt.nethandler.NetHandler;
import com.dramelor.boxing.ui.component.login.LoginActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tells the server every PING_INTERVAL that the logged-in user is still online (user/heartPing),
 * while MenuActivity runs it. When the server answers that the session needs a new login
 * (code 401: the account logged in on another device), the pinging stops and LoginActivity opens
 * with the "logged in elsewhere" notice.
 */
public class HeartPingService extends Service {

    /**
     * 60 * 1000 = 60000 ms, one minute between pings.
     */
    public static final long PING_INTERVAL = 60 * 1000L; // 毫秒

    /**
     * Bound to the main looper, so pingTask and running are only touched on the main thread, where
     * replies are also observed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Subscription subscription;
    /**
     * True from the first onStartCommand until stopPing.
     */
    private boolean running;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            heartPing();
            // Posted again after every ping, even when the user is not logged in, so pinging
            // resumes by itself once a login exists.
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null means no client can bind to the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start requests while running post nothing, so repeated starts never make a second
        // ping chain.
        if (!running) {
            running = true;
            handler.post(pingTask);
        }
        // START_STICKY asks the system to recreate the service if it kills it; running starts
        // false in the new instance, so the chain starts again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPing();
        super.onDestroy();
    }

    private void stopPing() {
        running = false;
        handler.removeCallbacks(pingTask);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulled so a later stopPing has nothing to unsubscribe.
        subscription = null;
    }

    private void heartPing() {
        // With no logged-in user the run sends nothing, and no earlier request is cancelled.
        if (!UserInfo.getInstance().hasLogin(this)) {
            return;
        }
        // Replaces the previous subscription, so stopPing can only cancel the request sent last.
        subscription = OkHttpUtils.getInstance().getSERVICE().heartPing(new BasePostParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        // The base handling runs first for every failure, not only for 401.
                        super.onFailure(code, message);
                        // Checking running means a 401 that arrives after pinging stopped opens no
                        // login screen.
                        if (code == NetHandler.TTErrorCodeNeedLogin && running) {
                            stopPing();
                            Intent intent = new Intent(HeartPingService.this, LoginActivity.class);
                            intent.putExtra("startType", LoginActivity.START_REMOTE_LOGIN);
                            // Required when a Service, which has no task of its own, starts an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            stopSelf();
                        }
                    }
                });
    }
}
