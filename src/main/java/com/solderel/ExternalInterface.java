/*
 * Static helpers that work through one shared IceWaveActivity, AssetManager and file source, which
 * the setters must store before other calls dereference them. They open or test view intents, show
 * or hide the soft keyboard, copy assets into the cache directory, read and write app-private
 * files, and load files into direct ByteBuffers. OpenFileExist keeps the buffers it allocates in
 * an access-ordered cache, tracks their total capacity in cacheSize and trims it against half the
 * app's memory class. It is synchronized because it also shares one static copy buffer.
 */
package com.solderel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.a.a.b.b.b;
import com.a.a.b.b.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExternalInterface {
    static IceWaveActivity activity;
    static AssetManager assetManager;
    static b fileSource;
    /**
     * The third constructor argument, true, orders iteration from least to most recently accessed,
     * and get moves an entry to the end. The eviction loop in OpenFileExist therefore drops the
     * coldest buffers first.
     */
    private static LinkedHashMap<String, ByteBuffer> bufferCache = new LinkedHashMap<String, ByteBuffer>(16, 0.75f, true);
    /**
     * Sum of the capacities of cached buffers. It rises when OpenFileExist caches a buffer and
     * falls by the same amount when one is evicted.
     */
    private static int cacheSize = 0;
    /**
     * Fetched on the first cache miss in OpenFileExist and reused after that.
     */
    private static ActivityManager activityManager = null; 
    /**
     * Scratch buffer for every read in OpenFileExist. Only that synchronized method touches it, so
     * two calls never use it at once.
     */
    private static byte[] copyBuffer = new byte[8192];
        
    ExternalInterface() {}

    /**
     * Returns true when at least one activity can handle a view intent for the url. Nothing is
     * started, so callers can test before OpenURL.
     */
    static boolean CanOpenURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    static void CloseKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The GL view's window is the one the keyboard serves, focused or not.
        IBinder token = activity.getGlView().getWindowToken();
        imm.hideSoftInputFromWindow(token, 0);
    }
    
    static String CopyFileCache(String file) {
        String msg = "ExternalInterface.CopyFileCache : " + file;
        try {
            InputStream is = assetManager.open("arch/" + file);
                
            File outFile = new File(activity.getApplicationContext().getCacheDir(), file);
            if(!outFile.exists()) {
                int split = -1;
                try {
                    int idU = file.lastIndexOf('/');
                    int idW = file.lastIndexOf('\\');
                    // Splits at whichever separator comes last. For maps\a/b.bin, '/' is at 6 and
                    // '\' at 4, so the split is at 6 and the directory maps\a is created under the
                    // cache directory; a name with neither separator skips this.
                    split = idU > idW ? idU : idW;
                    if(split >= 0) {
                        String dir = file.substring(0, split);
                        new File(activity.getApplicationContext().getCacheDir(), dir).mkdirs();
                    }
                } catch(Exception e) {}
                    
                FileOutputStream outStream = new FileOutputStream(outFile);
                byte[] buff = new byte[8192];
                int len;
                while ((len = is.read(buff)) != -1)
                    outStream.write(buff, 0, len);
                outStream.flush();
                outStream.close();
            }
            is.close();
            // Reached only after the copy succeeded or the file already existed, so the path
            // returned is the cached file's.
            file = outFile.getPath();
            msg = "ExternalInterface.CopyFileCache Ended succesfully : " + file;            
        }
        catch (IOException e) {
            msg = "CopyFileCache Error : " + e.getMessage();
        }
        return file;
    }

    static boolean IsDeviceOnline() {
        String msg = "Is Device Online: " + activity.isNetworkConnected();
        return activity.isNetworkConnected();
    }

    /**
     * Treats a null or empty ANDROID_ID as an emulator; any other value returns false.
     */
    static boolean IsRunningOnEmulator() {
        String deviceid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(deviceid))
            return true;
        else
            return false;
    }
    
    /**
     * Returns a direct ByteBuffer holding the file, or null on failure. With size 0 a buffer of
     * the file's own length is allocated and cached; otherwise the caller's buffer is filled. The
     * position is left after the data, not flipped.
     */
    static synchronized Object OpenFileExist(String file, int size, Object buffer) {
        InputStream inStream = null;
        ByteBuffer directBuffer = null;
        String msg = "ExternalInterface.OpenFile : " + file + " size " + size;
        
        // A cache hit copies the cached bytes instead of handing out the cached buffer. They go
        // into a new direct buffer when size is 0 or buffer is null, else into the caller's
        // buffer. The get also marks the entry most recently used, and hits skip eviction and are
        // not cached again.
        if (bufferCache.containsKey(file)) {
            ByteBuffer srcBuffer = bufferCache.get(file);
                
            if (srcBuffer != null) {
                if (size == 0 || buffer == null)
                    directBuffer = ByteBuffer.allocateDirect(srcBuffer.capacity());
                else directBuffer = (ByteBuffer)buffer;
                // Rewinding sets position 0, so put copies the whole cached buffer up to its
                // limit. That limit is its capacity, because cached buffers are never flipped.
                srcBuffer.rewind();
                directBuffer.put(srcBuffer);
                return directBuffer;
            }
        }
            
        if (activityManager == null)
            activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            
        // The budget is half the per-app memory class: a 64 MB class gives 33554432 bytes.
        int needThisSize = (int) (activityManager.getMemoryClass() * 0.5f * (1024 * 1024));
        // Eviction compares the cache before this file is added, so the new buffer can push the
        // total past the budget until the next miss. With 41943040 bytes cached and a 33554432
        // budget, 8388608 bytes must go.
        int spaceToFree = cacheSize - needThisSize;
            
        if (spaceToFree > 0) {
            Iterator<Map.Entry<String, ByteBuffer>> it = bufferCache.entrySet().iterator();
            // Removes entries from the least recently used end until enough capacity is gone, and
            // may remove more than needed. With 8388608 to free, entries of 5 MB and 4 MB both go,
            // since 3 MB is still owed after the first.
            while (it.hasNext() && spaceToFree > 0) {
                Map.Entry<String, ByteBuffer> me = it.next();
                ByteBuffer movedBuffer = me.getValue();
                int capacity = movedBuffer.capacity();
                cacheSize -= capacity;
                spaceToFree -= capacity;
                it.remove();
            }
            // Dropped direct buffers return their native memory only once collected, hence the
            // explicit collection request.
            System.gc();
        }
            
        // Names containing ogg anywhere, and every name while expansion is off, are read from
        // assets; all others come from fileSource.
        if (!file.contains("ogg") && IceWaveActivity.expansionEnabled) {
            try {                
                // A null stream leaves directBuffer null, so the method returns null and caches
                // nothing.
                inStream = fileSource.a(file);
                if (inStream != null) {
                    if (size == 0) {
                        // The size comes from the i field of the c that fileSource.a maps this
                        // name to.
                        c fdef= fileSource.a.get(file);
                        size = (int)fdef.i;
                        directBuffer = ByteBuffer.allocateDirect(size);
                    } else directBuffer = (ByteBuffer) buffer;                    
                    int numBytes = 0;
                    int remain = size;
                    
                    // Reads exactly size bytes, at most copyBuffer.length per call, so it never
                    // writes past the requested size; an entry that ends sooner ends the loop.
                    while (remain > 0 && numBytes >= 0) {
                        if (remain >= copyBuffer.length) numBytes = inStream.read(copyBuffer);
                        else numBytes = inStream.read(copyBuffer, 0, remain);
                        if (numBytes > 0) {
                            directBuffer.put(copyBuffer, 0, numBytes);
                            remain -= numBytes;
                        }
                    }
                    inStream.close();
                }
            } catch (Throwable t) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                directBuffer = null;
            }
        } else {
            // Starts from the caller's buffer, which is replaced below only when size is 0.
            directBuffer = (ByteBuffer) buffer;
            try {
                inStream = assetManager.open(file);
                        
                try {
                    if (size == 0) {
                        // openFd fails for compressed assets. The catch below then leaves
                        // directBuffer null, and the fallback sizes it from available().
                        directBuffer = null;
                        AssetFileDescriptor fd= assetManager.openFd(file);
                        size= (int)fd.getLength();
                        fd.close();
                        directBuffer = ByteBuffer.allocateDirect(size);
                    }
                    try {
                        // Copies what each read returns while available() reports bytes left in
                        // the asset.
                        while (inStream.available() > 0) {
                            directBuffer.put(copyBuffer, 0, inStream.read(copyBuffer));
                        }
                        inStream.close();
                    } catch (IOException e) {
                        msg = "InputStream.read0 : " + e.getMessage() + " With File : " + file;
                        inStream.close();
                        return null;
                    }
                } catch (Exception e) {
                    msg = "InputStream.read1 : " + e.getMessage() + " With File : " + file;
                }
                // Reached when directBuffer is still null, as after openFd fails; the new buffer
                // is then sized by available() on the still-open stream.
                if (directBuffer == null) {
                    directBuffer = ByteBuffer.allocateDirect(inStream.available());
                    try {
                        while (inStream.available() > 0) {
                            directBuffer.put(copyBuffer, 0, inStream.read(copyBuffer));
                        }
                        inStream.close();
                    } catch (Exception e) {
                        msg = "InputStream.read2 : " + e.getMessage() + " With File : " + file;
                        inStream.close();
                        return null;
                    }
                }
            } catch (IOException e) {
                msg = "OpenFileExist Error :" + e.getMessage();
                directBuffer = null;
            }
        }
        // A buffer allocated here, not the caller's, is kept in the cache.
        if (directBuffer != null && directBuffer != buffer) {
            bufferCache.put(file, directBuffer);
            cacheSize += directBuffer.capacity();
        }
        return directBuffer;
    }

    /**
     * On model GT-N7000 the work is posted to the UI thread: the GL view is made focusable and
     * focused, the keyboard is forced, and the view's visibility is toggled. True is returned
     * there without waiting, since the inner ret is a separate variable. Other models ask
     * implicitly on the calling thread for the current focus and return showSoftInput's result.
     */
    static boolean OpenKeyboard() {
        boolean ret = true;
        if (Build.MODEL.compareTo("GT-N7000") == 0) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    String msg = "current focus is " + activity.getCurrentFocus();                    
                    activity.getGlView().setFocusable(true);
                    activity.getGlView().setFocusableInTouchMode(true);
                    activity.getGlView().requestFocus();                    
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean ret = imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                    msg = "ExternalInterface.OpenKeyboard = "+ ret;
                    activity.getGlView().setVisibility(View.INVISIBLE);
                    activity.getGlView().setVisibility(View.VISIBLE);
                }
            });
        } else {
            String msg = "current focus is " + activity.getCurrentFocus();
            
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);            
            ret = imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            msg = "ExternalInterface.OpenKeyboard = "+ ret + " accepting text = " + imm.isAcceptingText();
        }
        return ret;
    }	
    
    /**
     * startActivity throws ActivityNotFoundException when nothing handles the url; CanOpenURL
     * answers that beforehand.
     */
    static void OpenURL(String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        activity.startActivity(intent);
    }
    
    /**
     * Returns the whole app-private file in an array sized by available() and filled by one read.
     * It returns null when the file is missing or a read fails.
     */
    static byte[] ReadPrivateFile(String file) {
        byte[] buffer = null;
        FileInputStream fis = null;
        String msg = "ReadPrivateFile : " + file;
        boolean success = true;  
        
        try {
            fis = activity.openFileInput(file);
        } catch (FileNotFoundException e) {
            msg = "ReadPrivateFile.FileNotFoundException : " + e.getMessage() + " With File : " + file;
            success = false;
        }
        
        if (success){ 
            try {
                buffer = new byte[fis.available()];
                fis.read(buffer);
            } catch (IOException e) {
                msg = "ReadPrivateFile.IOException : " + e.getMessage() + " With File : " + file;
                buffer = null;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    msg = "ReadPrivateFile.IOException : " + e.getMessage() + " With File : " + file;
                }
            }
        }
        return buffer;
    }
  
    /**
     * Replaces the file with the first sizeToWrite bytes of buffer; returns false when the file
     * cannot be opened or written.
     */
    static boolean WritePrivateFile(String file, byte[] buffer, int sizeToWrite) {
        FileOutputStream fos = null;  
        boolean success = true;  
        // buffer.length is read before opening, so a null buffer throws NullPointerException
        // instead of returning false. sizeToWrite must lie between 0 and buffer.length.
        String msg = "WritePrivateFile : " + file + ", byteArray size : " + buffer.length + ", size to write : " + sizeToWrite;
        try {
            fos = activity.openFileOutput(file, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            msg = "WritePrivateFile.FileNotFoundException : " + e.getMessage() + " With File : " + file;
            success = false;
        }
        if (success) {
            try {
                fos.write(buffer, 0, sizeToWrite);
            } catch (IOException e) {
                msg = "WritePrivateFile.IOException : " + e.getMessage() + " With File : " + file;
                success = false;
            } finally {
                try {
                    // Close runs on every path once the file is open, and a close failure also
                    // makes the result false.
                    fos.close();
                } catch (IOException e) {
                    msg = "WritePrivateFile.IOException : " + e.getMessage() + " With File : " + file;
                    success = false;
                }
            }
        }   
        return success;
    }

    /**
     * These three setters fill the static fields every other method reads. Each must run before
     * the calls that use its field, or those calls dereference null.
     */
    static void setAssetManager(AssetManager assetManager) {
        ExternalInterface.assetManager = assetManager;
    }

    static void setFileSource(b fileSource) {
        ExternalInterface.fileSource = fileSource;
    }
    
    static void setActivity(IceWaveActivity activity) {
        ExternalInterface.activity = activity;
    }
}
