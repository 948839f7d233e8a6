/*
 * Runs one HTTP exchange per thread. The constructor parses the URL, and run opens the connection,
 * writes the body for POST, and reads the whole response into responseData. Every path through run
 * past the constructor hands the request to HttpThread.addResponse, so a result is queued whether
 * it succeeded or not. returnCode stays 0 on success and becomes 1 on any failure.
 */
package com.solderel;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

public class HttpRequest extends Thread {
	byte[] requestData;
	byte[] responseData;
	String requestMethod;
	int id;	
	/**
	 * Stays 0 unless a failure sets it to 1. responseDataLength stays 0, and responseData null,
	 * unless a non-empty body was read.
	 */
	int returnCode = 0;
	int responseDataLength = 0;
	URL url;
	static {
	    if(EngineUseSamsungStore())
	        System.loadLibrary("NunAttackSA");
	    else
	        System.loadLibrary("NunAttack");
	}
	protected native static boolean EngineUseSamsungStore();
	
	public static native ByteBuffer nativeAlloc(int size);
    public static native void nativeDealloc(Object buffer);
 
	/**
	 * If the URL does not parse, url stays null. run then throws at openConnection, which its
	 * first catch turns into returnCode 1 and a queued response.
	 */
	public HttpRequest(String url, byte[] data, int _id, String _requestMethod) {
		requestData = data;
		id = _id;
		requestMethod = _requestMethod;
		returnCode = 0;
		responseDataLength = 0; 
		try {
			this.url = new URL(url);
			System.out.println("HttpRequest::HttpRequest()" + " id -> " + id + " url -> " + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() 
	{
		System.out.println("HttpRequest.run()");
		
		URLConnection connection;
		try {
			connection = url.openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			// If no connection opens, the request is queued here as failed.
			returnCode = 1;
			HttpThread.addResponse(this);
			return;
		}
		
		BufferedInputStream bufferedInputStream;
		try {
			// Any method other than POST or GET leaves the connection's default method. Either way
			// the cast needs an http or https URL; any other URL throws, and the catch reports
			// that as a failure.
			if(requestMethod.equals("POST")) {
				
				((HttpURLConnection) connection).setRequestMethod("POST");
				((HttpURLConnection) connection).setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	            ((HttpURLConnection) connection).setDoOutput(true);
	            ((HttpURLConnection) connection).setFixedLengthStreamingMode(requestData.length);
	            System.out.println("HttpRequest requestData.capacity() -> " + requestData.length);
	            OutputStream out = ((HttpURLConnection) connection).getOutputStream();
				StringBuffer info = new StringBuffer();
				// Logs each byte as a signed decimal: the bytes 0x41 and 0xFF print as "65, -1, ".
				for(int i=0; i< requestData.length; i++) {
					info.append(requestData[i] + ", ");
				}
				System.out.println("HttpRequest sent -> " + info.toString());
	            out.write(requestData);
	            out.flush();
	            out.close();
	
			} else if (requestMethod.equals("GET")){
				
				((HttpURLConnection) connection).setRequestMethod("GET");
			}
			// Stream from InputStream to buffer
	        bufferedInputStream = new BufferedInputStream(((HttpURLConnection) connection).getInputStream());
	        // The body is read once to count its bytes. It is then reset to this mark, which holds
	        // a body of any size, and read again into an array of exactly that size.
	        bufferedInputStream.mark(Integer.MAX_VALUE);
	        int totalBytesRead = 0;
	        // Counts the body one byte at a time, so the array below can be sized exactly. For
	        // example, a 1200-byte body leaves totalBytesRead at 1200.
	        while (bufferedInputStream.read() != -1) {
	                totalBytesRead++;
	        }

	        System.out.println("HttpRequest read buffer -> " + totalBytesRead + " bytes.");
			// An empty body counts as a failure, even though the server answered.
			if (totalBytesRead > 0) {
		        bufferedInputStream.reset();
	           responseData = new byte[totalBytesRead];
	           responseDataLength = totalBytesRead;
	           bufferedInputStream.read(responseData);	
			} else {
				returnCode = 1;
			}
			bufferedInputStream.close();                
		} catch (Exception e){
	        e.printStackTrace();
			returnCode = 1;
			return;
		} finally {
			// Queued before the disconnect. The consumer may therefore pick the request up while
			// the connection is still closing.
			HttpThread.addResponse(this);
			((HttpURLConnection) connection).disconnect();
		}		
	}
}
