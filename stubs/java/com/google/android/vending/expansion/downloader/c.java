/*
 * Stand-in for the expansion downloader library's client factory (the code was built against an
 * obfuscated copy of it).
 */
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Builds the client side of the downloader link, where service reports arrive on the main thread
 * and become calls on client. Unlike the real library, b unbinds even when never bound.
 */
public final class c {

    /** A connection between client and the service class, whose reports reach client. */
    public static o a(final m client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == h.STATE) {
                    client.onDownloadStateChanged(msg.arg1);
                } else if (msg.what == h.PROGRESS) {
                    Bundle data = msg.getData();
                    client.onDownloadProgress(new DownloadProgressInfo(data.getLong("a"), data.getLong("b"), data.getLong("c"), data.getFloat("d")));
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                client.onServiceConnected(new Messenger(binder));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new o() {
            @Override
            public void a(Context context) {
                context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void b(Context context) {
                context.unbindService(connection);
            }

            @Override
            public Messenger a() {
                return messenger;
            }
        };
    }
}
