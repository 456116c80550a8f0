/*
 * Loads a URL passed in the launching intent into a web view. In "GPAY" mode it captures the
 * rendered page once, saves it as a JPEG image and sends it to one fixed app package with
 * ACTION_SEND. loadPage sets captureRequested, onPageStarted shows a progress dialog while it is
 * set, and the first onPageFinished clears it and schedules the capture for 2000 ms later. The
 * capture runs on the main thread through drawViewToBitmap and then saveBitmapToGallery. When the
 * receiving activity returns, onActivityResult finishes this screen.
 */
package com.solmera.payment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;

import app.ids2.LayoutIds;
import app.ids2.ResourceIds;
import app.ids2.StringIds;

import config.AppConstants;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import dialog.DialogType;
import dialog.ProgressDialog2;

import session.UserSession;

/**
 * Serves as its own web view listener. The external page, error and download callbacks only close
 * the progress dialog.
 */
public class MobRobQRActivity extends AppCompatActivity implements AdvancedWebView.Listener {

    public static final String LOG_TAG = MobRobQRActivity.class.getSimpleName();
    public AdvancedWebView webView;
    public Context context;

    /**
     * paymentMode is not reassigned in this class. While it holds "GPAY", the page callbacks are
     * controlled by captureRequested alone.
     */
    public  String paymentMode = "GPAY";
    public String paymentUrl = "";
    public boolean captureRequested = false;
    public ProgressDialog2 progressDialog;

    public UserSession sessionHelper;


    /**
     * The file name is the current time in milliseconds, an underscore, then the app name. On Q
     * and above the image is inserted through MediaStore under DCIM and written at JPEG quality
     * 95. Below Q it is written as name.jpg at quality 90 into a folder named after the app at the
     * external storage root, then registered using buildImageValues. Both paths end by sending the
     * image Uri to the same package for a result.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        try {
            String fileName = System.currentTimeMillis() + "_" + context.getResources().getString(StringIds.app_name);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                ContentResolver resolver = context.getContentResolver();
                Uri imageUri = null;
                try {
                    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (imageUri == null) {
                        throw new IOException("Failed to create new MediaStore record.");
                    }

                    // try-with-resources closes the stream before the share intent is built, so
                    // the image is fully written before another app can read it.
                    try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                        if (fos == null) throw new IOException("Failed to open output stream.");
                        boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        if (!success) {
                            throw new IOException("Failed to save bitmap.");
                        }
                    }
                    
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.setPackage("com.google.android.apps.nbu.paisa.user");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // The request code is not checked later; onActivityResult finishes the screen
                    // on any return.
                    startActivityForResult(shareIntent, 4400);

                } catch (IOException e) {
                    if (imageUri != null) {
                        // Don't leave an orphaned entry in the MediaStore
                        resolver.delete(imageUri, null, null);
                    }
                    // The rethrow reaches the outer catch, which only prints the trace, so no
                    // share intent is sent.
                    throw e;
                }
            }
            else {
                String appDirPath = Environment.getExternalStorageDirectory().toString();
                File file = new File(appDirPath + "/" +  context.getString(StringIds.app_name));

                // If the folder cannot be created, the FileOutputStream constructor throws and the
                // outer catch ends the method.
                if (!file.exists()) {

                    file.mkdirs();
                }

                File appFile = new File(file.getAbsolutePath(), fileName + ".jpg");

                FileOutputStream outStream = new FileOutputStream(appFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                outStream.flush();
                outStream.close();


                // Registering after the stream is closed lets the _size column in buildImageValues
                // read the length of the finished file.
                ContentValues values = buildImageValues(appFile, fileName);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.google.android.apps.nbu.paisa.user");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivityForResult(shareIntent, 4400);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets captureRequested before loading, so the page callbacks for this load show the progress
     * dialog and take exactly one capture. JavaScript and DOM storage are enabled, and the page is
     * scaled to fit the view width.
     */
    public void loadPage(String url) {
        try {

            captureRequested = true;

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setListener(this, this);
            webView.setMixedContentAllowed(false);
            webView.loadUrl(url);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, background first.
     * If the view has zero width or height, createBitmap throws; the exception is logged and null
     * is returned, which the capture task checks for.
     */
    public final Bitmap drawViewToBitmap(View view) {
        Bitmap bitmap = null;
        try {

            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            }
            else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }

            view.draw(canvas);
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Used only on the pre-Q path, after the file is on disk. BUCKET_ID is the hash of the
     * lowercased full path and BUCKET_DISPLAY_NAME is the lowercased file name. _data points the
     * record at the existing file rather than at new storage.
     */
    public ContentValues buildImageValues(File file, String tStamp) {

        ContentValues image = new ContentValues();

        image.put(MediaStore.Images.Media.TITLE, getString(StringIds.app_name));
        image.put(MediaStore.Images.Media.DISPLAY_NAME, tStamp);
        image.put(MediaStore.Images.Media.DESCRIPTION, "Galley Image - by " +  getString(StringIds.app_name));
        image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        image.put(MediaStore.Images.Media.ORIENTATION, 0);
        image.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase().hashCode());
        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase());
        image.put("_size", file.length());
        image.put("_data", file.getAbsolutePath());

        return image;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(LayoutIds.activity_payment_webview);
        context = this;

        sessionHelper = new UserSession(context);
        webView = findViewById(ResourceIds.webView);
        webView.setDrawingCacheEnabled(true);
        try {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // With no extras or a null URL, nothing is loaded and no capture takes place.
                paymentUrl = (String) extras.get(AppConstants.EXTRA_URL);
                if (paymentUrl != null) {
                    loadPage(paymentUrl);
                }
            }

            setBackPressHandler(() -> {
                finish();
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Does nothing until onPageStarted has created a dialog.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Registers an enabled callback tied to this activity's lifecycle, so a back press runs the
     * given Runnable instead of the default behaviour.
     */
    public  void setBackPressHandler(final Runnable runnable) {
        try {
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    runnable.run();
                }
            });
        }
        catch (Exception e) {
            Log.e("Exception"," == " + e);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        try {

            // Shows a dialog for each page start while a capture is still pending.
            if(paymentMode.equals("GPAY") && captureRequested)
            progressDialog = sessionHelper.showDialog(context, DialogType.PROGRESS, 0, false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onPageFinished(String url) {
        try {
            // Clearing the flag first means later page finishes, for example from redirects or
            // followed links, start no further captures.
            if(paymentMode.equals("GPAY") && captureRequested) {
                captureRequested = false;

                // Capture the rendered page after a short delay and share it
                Timer timer = new Timer();
                // The task runs once on the Timer's own thread and hands the capture to the main
                // thread, where the web view may be drawn. Cancelling the timer inside it lets
                // that thread end.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            // Closes the dialog from onPageStarted before the page is drawn and
                            // shared.
                            dismissProgress();
                            webView.buildDrawingCache();
                            Bitmap bitmap = drawViewToBitmap(webView);
                            if (bitmap != null) {
                                saveBitmapToGallery(bitmap);
                            }
                        });
                        timer.cancel();
                    }
                }, 2000);

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onExternalPageRequest(String url) {
        dismissProgress();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        dismissProgress();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        dismissProgress();
    }

    /**
     * Any returning activity, whatever its request or result code, finishes this screen. In this
     * class the only activity started for a result is the share from saveBitmapToGallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try

        {
            super.onActivityResult(requestCode, resultCode, data);

            finish();
        }
        catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
}
