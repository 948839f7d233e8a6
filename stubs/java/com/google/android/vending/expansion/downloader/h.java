/*
 * Stand-in for the expansion downloader library's service proxy factory (the code was built
 * against an obfuscated copy of it). Also holds the message codes of client and service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class h {

    public static final int ABORT = 1;
    public static final int CONTINUE = 2;
    public static final int FLAGS = 3;
    public static final int CLIENT = 4;
    public static final int STATE = 10;
    public static final int PROGRESS = 11;

    /** A handle that sends each call to the service behind messenger. */
    public static n a(final Messenger service) {
        return new n() {
            @Override
            public void b_() {
                send(Message.obtain(null, ABORT));
            }

            @Override
            public void c_() {
                send(Message.obtain(null, CONTINUE));
            }

            @Override
            public void a(int flags) {
                send(Message.obtain(null, FLAGS, flags, 0));
            }

            @Override
            public void onClientUpdated(Messenger client) {
                Message msg = Message.obtain(null, CLIENT);
                msg.replyTo = client;
                send(msg);
            }

            private void send(Message msg) {
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
