/*
 * Stand-in for the expansion downloader library's service (the code was built against an
 * obfuscated copy of it). It downloads nothing: its licence check stands for a licence server,
 * which always refuses.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.h;
import com.google.android.vending.expansion.downloader.l;

import java.io.File;

/**
 * Clients bind and exchange messages with the handler below. It sends only state codes and never
 * progress reports, unlike the real service, which reports download progress.
 */
public class DownloaderService extends Service {

    private static final int STATE_CONNECTING = 2;
    private static final int STATE_UNLICENSED = 15;
    private static final int STATE_CANCELED = 18;

    private Messenger client;
    private int state = -1;
    int flags;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case h.ABORT:
                    report(STATE_CANCELED);
                    break;
                case h.CONTINUE:
                    checkLicence();
                    break;
                case h.FLAGS:
                    flags = msg.arg1;
                    break;
                case h.CLIENT:
                    client = msg.replyTo;
                    if (state != -1) {
                        report(state);
                    }
                    break;
            }
        }
    });

    /** 0 when the expansion file is there; otherwise starts serviceClass and answers 2. */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationIntent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return startIfRequired(context, serviceClass);
    }

    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return startIfRequired(context, serviceClass);
    }

    /**
     * Only the main file's presence, found by name, decides the answer. The real library also
     * checks file sizes and can return 1 to ask for a licence check, which this stub never
     * returns.
     */
    private static int startIfRequired(Context context, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        if (new File(l.a(context, l.a(context, versionCode))).exists()) {
            return 0;
        }
        context.startService(new Intent(context, serviceClass));
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    private void checkLicence() {
        report(STATE_CONNECTING);
        report(STATE_UNLICENSED);
    }

    private void report(int newState) {
        state = newState;
        if (client != null) {
            try {
                client.send(Message.obtain(null, h.STATE, newState, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
