/*
 * Copies each file in the "recognition" asset folder into the activity's external cache directory,
 * skipping files already there. copyAssetInExternalCacheDir does every file in one call. Otherwise
 * openAsset lists the folder into shared fields, and each next call copies one file while hasNext
 * and progress track how far it has got. openAsset must run before hasNext, next or progress,
 * because only it sets the asset manager, cache directory, file list and count.
 */
package org.example.ScriptBridge;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JavaUtilPath {
    private Activity mActivity = null;
    /**
     * Position in files of the next asset that next copies; fIndex holds the same count as a float
     * for progress.
     */
    private int index=0;
    private String[] files = null;
    private  String  inFolder="recognition";
    private AssetManager assetManager =null;
    private File cacheDir =null;
    private float fIndex = 0;
    /**
     * Float so that progress divides in floating point: 3 of 12 files gives 0.25, not the integer
     * result 0.
     */
    private float fLength = 0;
    public JavaUtilPath(Activity currentActivity){
        Log.i("JavaUtilPath", "Constructor called with currentActivity = " + currentActivity);
        mActivity = currentActivity;
    }
    public void copyAssetInExternalCacheDir(){
        copyAssets(inFolder);
    }
    public String getExternalCacheDir() {
        return mActivity.getExternalCacheDir().getPath();
    }
    public void openAsset(){
        cacheDir = mActivity.getExternalCacheDir();
        assetManager = mActivity.getAssets();
        inFolder="recognition";
        try {
            files = assetManager.list(inFolder);
            index=0;
            fIndex=0;
            fLength=files.length;
        } catch (IOException e) {
            Log.e("JavaUtilPath", "Failed to get asset file list.", e);
        }
    }
    public float progress(){
        // Before openAsset, or for an empty folder, this is 0/0 and returns NaN.
        return fIndex/fLength;
    }
    public boolean hasNext(){

        if(index<files.length){
            return true;
        }else{
            return false;
        }
    }
    // Copies the current asset into the external cache dir (if not already there) and advances.
    public void next() {
        // If opening or copying throws, the error is logged and index and fIndex still advance, as
        // the bulk copy goes on to the next file, so a loop on hasNext ends; a later run retries it.
        try (InputStream in = assetManager.open(inFolder + "/" + files[index])) {

            Log.d("tag", "FILE CACHE DIR: " + cacheDir + "/" +files[index]);

            File fileCache= new File(cacheDir + "/" +files[index]);
            // Only whether the file exists is checked, so an older cached copy is kept even if its
            // contents differ.
            if(fileCache.exists() == false) {
                OutputStream out = new FileOutputStream(fileCache);
                try {
                    copyFile(in, out);
                    out.flush();
                } catch (IOException e) {
                    // A partial copy would pass for a whole one, and be skipped, on later runs.
                    fileCache.delete();
                    throw e;
                } finally {
                    out.close();
                }
                Log.d("tag", "Copied file: " + inFolder + "/" + files[index]);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + inFolder + "/" + files[index], e);
        } finally {
            index++;
            fIndex++;
        }
    }
    public void closeAsset() {
        // The manager is the activity's own, shared with the whole app: let go of it, don't close it.
        assetManager = null;
    }
    private void copyAssets(String inFolder) {
        File cacheDir = mActivity.getExternalCacheDir();
        AssetManager assetManager = mActivity.getAssets();
        try {
            files = assetManager.list(inFolder);
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            // Each file has its own try, so one failed copy does not stop the rest.
            try (InputStream in = assetManager.open(inFolder + "/" + filename)) {
                Log.d("tag", cacheDir + "/" + filename);
                File fileCache= new File(cacheDir + "/" + filename);
                if(fileCache.exists() == false) {
                    OutputStream out = new FileOutputStream(fileCache);
                    try {
                        copyFile(in, out);
                        out.flush();
                    } catch (IOException e) {
                        fileCache.delete();
                        throw e;
                    } finally {
                        out.close();
                    }
                    Log.d("tag", "Copied file: " + inFolder + "/" + filename);
                }
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + inFolder + "/" + filename, e);
            }

        }
    }
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Reads 1024-byte chunks and writes only the count read, so a 2500-byte asset is written
        // as 1024 + 1024 + 452 bytes. The callers close both streams.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
