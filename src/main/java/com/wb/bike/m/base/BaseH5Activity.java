/*
 * Shows a web page inside a WebView. onCreate inflates the layout, then initViews reads the title
 * and relative page path from the launching intent, sets up caching and display options, and loads
 * the page under ApiConfig.H5_URL. loadPage shows a reusable loading dialog, which the
 * WebViewClient dismisses when a page finishes, and keeps link navigation inside the same WebView.
 * The dialog is also dismissed in onDestroy.
 */
package com.wb.bike.m.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.ActivityBackUtils;
import com.fitsleep.sunshinelibrary.utils.DialogUtils;
import com.fitsleep.sunshinelibrary.utils.LogUtils;
import com.wb.bike.m.R;
import com.wb.bike.m.api.ApiConfig;

public class BaseH5Activity extends BaseActivity {

    private Dialog loadingDialog;
    private TextView titleView;

    public WebView webView;

    //初始化界面
    private void initViews() {
        final String name = getIntent().getStringExtra("name");
        // The extra is appended to ApiConfig.H5_URL as is; for example, a path of help.html loads
        // H5_URL directly followed by help.html.
        String page = getIntent().getStringExtra("url");
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.tv_title_bar);

        findViewById(R.id.iv_break).setVisibility(View.VISIBLE);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBackUtils.onBack(BaseH5Activity.this);
            }
        });
        // The title text is replaced only when a non-empty name was passed; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(name))
            titleView.setText(name);

        // Runs after findViewById so webView is already set; the settings below then add display
        // options on top of the cache setup.
        initWebViewCache();
        WebSettings webSettings = webView.getSettings();
        //设置js可以开启window新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否显示缩放按钮，默认false
        webSettings.setDisplayZoomControls(false);
        //设置js功能集成
        webSettings.setJavaScriptEnabled(true);
        //页面来自网络,不允许webView访问file协议的文件
        webSettings.setAllowFileAccess(false);
        //设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Built-in zoom with hidden zoom controls allows pinch zoom without showing on-screen
        // buttons.
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        loadPage(ApiConfig.H5_URL + page);
    }

    /**
     * @param url 获取并加载页面
     */
    public void loadPage(final String url) {

        // The dialog is created once and reused, so repeated loadPage calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this, "");
        }
        loadingDialog.show();

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses only if the dialog is still showing, so a second finish callback does
                // nothing.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Every link is loaded in this WebView and true is returned, so no external
                // browser is opened; the loading dialog is not shown again for these loads.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void initWebViewCache() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //优先加载缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //缓存
        webView.getSettings().setDomStorageEnabled(true);//设置适应Html5的一些方法
        webView.getSettings().setDatabaseEnabled(true);
        // The database and app cache share one folder under the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        LogUtils.log("cachePath", cacheDirPath);
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        LogUtils.log("databasepath", webView.getSettings().getDatabasePath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.activity_how_bind_device);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
