/*
 * Gathers finished HttpRequest objects from their own threads and hands them to native code in
 * batches. sendRequest starts a fresh HttpRequest thread for each call, and each one calls
 * addResponse when done. The single loop in run takes the shared lock every 150 ms, passes all
 * queued requests as one array to addNativeResponses, and empties the list. Responses are
 * delivered only after startThread has been called.
 */
package com.solderel;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class HttpThread extends Thread {

	private static final Object lock = new Object();
    static {
        if(EngineUseSamsungStore())
            System.loadLibrary("NunAttackSA");
        else
            System.loadLibrary("NunAttack");
    }
    
    protected native static boolean EngineUseSamsungStore();
	
	/**
	 * Guarded by lock. It is written by every request thread and drained only by run.
	 */
	private static ArrayList<HttpRequest> pendingRequests = new ArrayList<HttpRequest>();
	
	public HttpThread() { }
	
	public void startThread() {
		start();
	}
	
	public static native void addNativeResponses(HttpRequest[] item);
	
	/**
	 * Frees a direct buffer at once by calling its cleaner() and then clean() through reflection.
	 * Any failure on the way is printed and ignored, and the buffer is left to the garbage
	 * collector.
	 */
	public static void destroyDirectByteBuffer(ByteBuffer toBeDestroyed)
	{
	    try {
	        Method cleanerMethod = toBeDestroyed.getClass().getMethod("cleaner");
	        cleanerMethod.setAccessible(true);
	        Object cleaner = cleanerMethod.invoke(toBeDestroyed);
	        Method cleanMethod = cleaner.getClass().getMethod("clean");
	        cleanMethod.setAccessible(true);
	        cleanMethod.invoke(cleaner);
	    } catch(Exception e) {
	    	e.printStackTrace();
	        // ByteBuffer is not direct or no method to clean
	    }
	}

	public static void sendRequest(String url, String requestMethod, byte[] data, int id) {
		HttpRequest request = new HttpRequest(url, data, id, requestMethod);
		request.start();
	}

	public static void addResponse(HttpRequest item) {
		synchronized (lock) {
			pendingRequests.add(item);
		}
	}

	@Override
	public void run() {
		System.out.println("HttpThread.run()");
		while (true) {
			synchronized (lock) {

				// The native call and the clear happen under one lock. A request that finishes
				// meanwhile waits in addResponse until the lock is released and goes out in the
				// next batch, so none is lost or sent twice.
				if (!pendingRequests.isEmpty()) {					
					HttpRequest httpRequest[] = new HttpRequest[pendingRequests.size()];
					addNativeResponses(pendingRequests.toArray(httpRequest));
					pendingRequests.clear();
				}
			}
			try {
				// Sleeps outside the lock, so request threads can add results while this thread
				// waits.
				Thread.sleep(150);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
