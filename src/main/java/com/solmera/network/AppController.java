package com.solmera.network;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;

public class AppController extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    public static AppController instance;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Depth-first: children go before their directory, since a non-empty directory cannot be
     * deleted. The first failure stops the walk and returns false, leaving the remaining entries
     * in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(file, child));
                if (!success) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    // Deletes everything in the app's data directory except the "lib" folder.
    public void clearAppData() {
        // The session's preferences stay in memory after their file is deleted, and the next write
        // would bring them back, so they are emptied first.
        getSharedPreferences(session.UserSession.PREFS_NAME, MODE_PRIVATE).edit().clear().commit();
        File cacheDir = getCacheDir();
        // The data directory is taken as the parent of the cache directory.
        File baseDir = new File(cacheDir.getParent());

        if (baseDir.exists()) {
            String[] children = baseDir.list();

            for (String child : children) {
                if (!child.equals("lib")) {
                    // A failed deletion is not reported; the loop goes on to the next entry.
                    deleteRecursively(new File(baseDir, child));
                }
            }
        }
    }
}
