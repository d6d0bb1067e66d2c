/*
 * Wraps a native handle to a set of demo device entries. getDemos builds an instance whose
 * constructor asks native code for the handle, and returns null if none was produced. Callers read
 * the count and each entry's descriptor, then must call recycle to free the handle; finalize frees
 * it if recycle was skipped.
 */
package com.nordatra.eseedemos;

import android.util.Log;

public class HDemo {
    
    private static final String   TAG = HDemo.class.getSimpleName();
    
    public static HDemo getDemos() {
        final HDemo out = new HDemo();
        // A zero handle means native code gave nothing, so callers get null rather than an
        // unusable object.
        if (out.mNativeThiz == 0) {
            return null;
        }
        
        return out;
    }
    
    public void recycle() {
        checkNotNull();
        destroyDemos(mNativeThiz);
        // Zeroing makes any later call throw in checkNotNull and stops finalize from freeing the
        // handle a second time.
        mNativeThiz = 0;
    }
    
    public int getDemoCount() {
        checkNotNull();
        return getDemoCount(mNativeThiz);
    }
    
    public DemoDesc getDemoDesByIndex(final int index) {
        checkNotNull();
        
        final String[] getStr = new String[5];
        final int[] getInt = new int[1];
        // Native code fills both arrays in place, and the fields below read them by position.
        getDemoDesByIndex(mNativeThiz, index, getStr, getInt);
        
        final DemoDesc desc = new DemoDesc();
        desc.eseeId = getStr[0];
        desc.deviceName = getStr[1];
        desc.userName = getStr[2];
        desc.password = getStr[3];
        desc.uiChannelCount = getInt[0];
        
        return desc;
    }
    
    @Override
    protected void finalize() throws Throwable {
        if (mNativeThiz != 0) {
            //Should not go here.
            Log.w(TAG, "You should invoke recycle() before the instance of HDemo was discarded !");
            destroyDemos(mNativeThiz);
        }
        
        super.finalize();
    }
    
    private void checkNotNull() {
        if (mNativeThiz == 0) {
            throw new NullPointerException("Do not touch the instance of HDemo after recycle() was invoked !");
        }
    }
    
    /**
     * Native handle: zero means none was obtained or it was already freed.
     */
    private long    mNativeThiz;
    
    private HDemo() {
        mNativeThiz = getHDemos();
    }
    
    private static native long getHDemos();
    private static native void destroyDemos(final long nativeThiz);
    private static native int getDemoCount(final long nativeThiz);
    private static native void getDemoDesByIndex(final long nativeThiz, final int index ,final String[] outStr, final int[] outInt);
    
    static {
        // Runs once at class initialization, so the library is loaded before any native method is
        // called.
        System.loadLibrary("eseedemos");
    }
    
    public static class DemoDesc {
        public String eseeId;
        public String deviceName;
        public String userName;
        public String password;
        public int uiChannelCount;
        
        @Override
        public String toString() {
            return "eseeId : " + eseeId
                    + ", deviceName : " + deviceName
                    + ", userName : " + userName
                    + ", password : " + password
                    + ", uiChannelCount : " + uiChannelCount;
        }
    }
}
