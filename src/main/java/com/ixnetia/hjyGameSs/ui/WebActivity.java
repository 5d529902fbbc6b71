/*
 * Shows a web page inside a DialogWeb and lets that page upload an image taken with the camera or
 * picked from the gallery. onCreate builds the page URL from the game id, shows the dialog,
 * finishes the activity when the dialog is dismissed, and configures the dialog's WebView through
 * initWebviews. A file request from the page stores its callback in mUploadMessageArray or
 * mUploadMessage and opens selectImage. The camera or gallery result comes back through
 * onActivityResult and is turned into a File; handleFile or onReceiveValue then answers the stored
 * callback and clears it.
 */
package com.ixnetia.hjyGameSs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.DialogWeb;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;

import java.io.File;
import java.util.Locale;

public class WebActivity extends Activity{
    /**
     * DCIM folder on external storage; the camera writes its photo here under imageName.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Name of the file the camera was asked to write. It is saved in onSaveInstanceState so the
     * result can still be found if the activity is recreated while the camera is open.
     */
    private String imageName;
    private static final int REQ_CAMERA = 1, REQ_CHOOSE = 2;
    public static WebActivity webActivity;
    /**
     * Pending callback of the single-URI form, filled by openFileChooser; onReceiveValue and
     * handleFile use it below Lollipop.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback of the array form, filled by onShowFileChooser; used on Lollipop and later.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    private WebView webView,mWebView;
    private String URL;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this,"activity_web"));
        webActivity = this;
        if (savedInstanceState != null) {
            imageName = savedInstanceState.getString("imageName");
        }
        String user = SPDataUtils.getInstance().getString("uid", "");
        String uToken = SPDataUtils.getInstance().getString("uToken", "");
        String gameId = ConfigUtils.getGameId();
        // Locale.CHINA only fixes the formatting; the game id fills the single %s placeholder.
        URL = String.format(Locale.CHINA,"https://www.demo.example/kf.php?ac=init_web&source=android&gameId=%s",gameId);
        Log.i("webUrl", "onCreate: "+URL);

        // The page is shown in a DialogWeb, and that dialog's WebView is the one configured below;
        // closing the dialog ends this activity.
        DialogWeb dialogWeb = new DialogWeb(WebActivity.this,URL,1,false);
        dialogWeb.show();
        dialogWeb.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mWebView = dialogWeb.webView;
        initWebviews();
    }
    @SuppressLint("JavascriptInterface")
    private void initWebviews() {
        // Page script can call back.back() to finish this activity.
        mWebView.addJavascriptInterface(new callback(), "back");
        // 设置WeChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    if (fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                        // An earlier request that is still waiting is answered with null before
                        // its callback is replaced.
                        if (mUploadMessageArray != null) {
                            mUploadMessageArray.onReceiveValue(null);
                        }
                        mUploadMessageArray = filePathCallback;
                        selectImage();
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                // Returning true tells the WebView that this client handles the request and will
                // answer filePathCallback.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "image/*");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (acceptType.equals("image/*")) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }

                    mUploadMessage = valueCallback;
                    selectImage();
                } else {
                    valueCallback.onReceiveValue(null);
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }
        });
        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView and never handed to
                // another app.
                mWebView.loadUrl(url);
                return true;
            }
        });
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
        // The check is strictly greater than Lollipop, so mixed-content compatibility is set from
        // API 22 up, not on API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loadUrl();
    }
    class callback {
        @JavascriptInterface
        public void back() {
            finish();
        }
    }
    private void loadUrl() {
        mWebView.loadUrl(URL);
    }
    private boolean hasSDcard() {
        // Without mounted external storage, neither the camera nor the gallery is opened. The
        // pending callback is cancelled here, so callers only need to return.
        boolean hasSDcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!hasSDcard) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
            return false;
        }
        return true;
    }
    private void onReceiveValue() {
        // Clears only the callback for the running API level: the array form from Lollipop on, the
        // single-URI form below it. Nulling it makes a later handleFile return early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        } else {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageName", imageName);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed camera or gallery result answers the page with null.
        if (resultCode != RESULT_OK) {
            onReceiveValue();
            return;
        }

        switch (requestCode) {
            case REQ_CAMERA:
                // imageName was set in openCamera before launch, and is kept across a recreation.
                // The camera writes directly to this file.
                File imageFile = new File(PATH, imageName);
                handleFile(imageFile);
                break;

            case REQ_CHOOSE:
                // The gallery result's URI is resolved to a file path; a URI that cannot be
                // resolved cancels the request.
                String path = getAbsolutePath(this, data.getData());
                if (path == null) {
                    onReceiveValue();
                    break;
                }
                File file = new File(path);
                handleFile(file);
                break;
        }
    }
    private void openCamera() {
        if (!hasSDcard()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp plus .png gives each photo a new name inside PATH.
        imageName = System.currentTimeMillis() + ".png";
        File path = new File(PATH);
        // Creates DCIM, and any missing parent folders, before the camera is told to write into
        // it.
        if (!path.exists()) path.mkdirs();
        File file = new File(path, imageName);
        Uri uri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera save the full image to this file rather than return it in
        // the result Intent. That is why REQ_CAMERA reads the file back by imageName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQ_CAMERA);
    }
    private void openAlbum() {
        if (!hasSDcard()) {
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The picked image comes back as a URI in the result Intent, which getAbsolutePath
        // resolves.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CHOOSE);
    }
    private void selectImage() {
        final String[] items = {"拍摄", "从相册中选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Backing out of the choice dialog cancels the pending request. Choosing an item leads to
        // openCamera or openAlbum, which answer it later through onActivityResult.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onReceiveValue();
            }
        });
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
            }
        });
        builder.show();
    }
    /**
     * A null or file scheme gives the URI's own path, and a content URI is looked up in the
     * MediaStore DATA column of its first row. Any other scheme, an empty cursor or a missing
     * column yields null, and the cursor is closed whenever the query returned one.
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (uri == null) return null;
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) path = uri.getPath();
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = new String[]{MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
    private void handleFile(File file) {
        // A path that is not an existing regular file cancels the request instead of sending a
        // URI.
        if (file.isFile()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If the callback was already answered or cleared, nothing is sent.
                if (mUploadMessageArray == null) return;
                Uri uri = Uri.fromFile(file);
                // The array callback gets a one-element array and is then cleared, so it is
                // answered only once.
                Uri[] uris = new Uri[]{uri};
                mUploadMessageArray.onReceiveValue(uris);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) return;
                Uri uri = Uri.fromFile(file);
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else {
            onReceiveValue();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. Once there is no history, and for every other
        // key, the activity finishes before the key is passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
