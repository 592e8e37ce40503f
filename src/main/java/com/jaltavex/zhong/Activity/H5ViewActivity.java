/*
 * Shows a web page in a WebView under a title bar: initData makes the bar's left button finish the
 * screen, turns on JavaScript, keeps link navigation inside the view, copies each page title into
 * the bar, then loads the address read from the extra named by urlKey. The back key steps through
 * the page history first and leaves the screen only when there is no earlier page.
 */
package com.jaltavex.zhong.Activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Shows the web page passed under "webPath"; links open in place and the title follows the page.
 */
public class H5ViewActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.h5_layout;
    }

    @Override
    public void initData() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load in this view instead of being handed to another
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitle(title);
            }
        });
        // The address is read once, at setup; subclasses change only urlKey, so the rest of the
        // setup is shared.
        mWebView.loadUrl(getIntent().getStringExtra(urlKey()));
    }

    /** Name of the extra holding the address; H5Activity uses another one. */
    protected String urlKey() {
        return "webPath";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
