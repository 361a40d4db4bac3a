/*
 * Hosts a single in-app web page for an order, reporting timing, errors and hand-offs to other
 * apps through TrackReporter. A caller launches it with start(), which stamps the shared
 * startTimeMillis and packs the order, URL, request code and three report parameters into the
 * Intent. onCreate reads them back, rejects an order without an id, then initWebView configures
 * the WebView, wires the progress bar and a WebViewClient, and loads the URL. Every timed report
 * measures milliseconds since that start() stamp. The two pending flags make the first page start
 * and the first fully loaded page be reported once each. Leaving through back or the close button
 * returns the order id to the caller.
 */
package com.renvero.yapsdk.yap.mvp.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;

import app.StringDecoder;
import app.payment.LayoutIds;
import app.payment.ViewIds;

import com.renvero.yapsdk.yap.model.TranOdr;

import tracking.TrackReporter;

import logging.Logger;

/**
 * All report calls below pass the same odr and reportParam1..3, so these fields must be filled in
 * onCreate before any WebView callback can fire.
 */
public class WebActivity extends AppCompatActivity {
    public WebView webView;
    /**
     * Order parcel read from the launch Intent; onCreate finishes the activity when it is null or
     * has an empty id.
     */
    public TranOdr odr;
    /**
     * Copy of odr's id, kept so onBackPressed can put it in the result Bundle.
     */
    public String odrId;
    /**
     * Page to load, taken from the launch Intent; also sent with the launch-side and back-press
     * timed reports.
     */
    public String url;
    /**
     * Free-form report values copied from the Intent and forwarded unchanged with every
     * TrackReporter call.
     */
    public String reportParam1;
    public String reportParam2;
    public String reportParam3;
    /**
     * Cleared by the first onPageStarted so that only the first navigation of this activity is
     * reported as a start event; later redirects and links are only logged.
     */
    public boolean pendingStartReport = true;
    /**
     * Cleared the first time onPageFinished sees progress 100, so the finish event is sent once
     * even if more pages finish afterwards.
     */
    public boolean pendingFinishReport = true;
    /**
     * Static, so it is shared by all instances and holds the time of the most recent start() call;
     * durations in onCreate, onPageStarted, onPageFinished and onBackPressed are only meaningful
     * when start() launched this activity.
     */
    public static long startTimeMillis;

    public ProgressBar progressBar;

    /**
     * Tag passed to every Logger.log call in this class.
     */
    public final static Logger.LogTag logTag = new Logger.LogTag(StringDecoder.decode(new byte[]{},
            new byte[]{}));
    /**
     *@param activity 发起的 activity，用于接收结果回调
     *@param odr 订单参数
     *@param policyUrl 要加载的页面地址
     *@param requestCode 结果回调识别码
     *@param reportParam1 日志参数，跟随日志一起上送
     *@param reportParam2 日志参数，跟随日志一起上送
     *@param reportParam3 日志参数，跟随日志一起上送
     */
    public static void start(Activity activity, TranOdr odr, String policyUrl,
                             int requestCode, String reportParam1, String reportParam2, String reportParam3) {
        // The stamp is taken before the Intent is built, so the later durations include the
        // activity launch itself.
        WebActivity.startTimeMillis = System.currentTimeMillis();
        Logger.log(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{})+ System.currentTimeMillis());
        // Launch event is reported with a duration of 0, the baseline for the later timed events.
        TrackReporter
                .reportTimedEvent(
                        activity,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        odr,
                        policyUrl,
                        0,
                        reportParam1,
                        reportParam2,
                        reportParam3
                );
        // The extra keys written here must match the keys onCreate reads; a mismatch leaves odr
        // null and the activity finishes at once.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), policyUrl);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), odr);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), requestCode);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), reportParam1);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), reportParam2);
        intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), reportParam3);
        // The same requestCode is stored as an extra and used for the result, so the caller's
        // onActivityResult sees the 10002 result set in onBackPressed under this code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Routes the close button through onBackPressed so both exits set the same result and send the
     * same report.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // The close button is optional in the layout; when it is absent only the system back key
        // leaves the page.
        AppCompatImageButton ibClose = findViewById(ViewIds.closeButton);
        if (ibClose != null) {
            ibClose.setOnClickListener(view->onBackClicked(view));
        }
        progressBar = findViewById(ViewIds.progressBar);
        webView = findViewById(ViewIds.webView);
        // Settings are applied before any client is attached and before loadUrl at the end of this
        // method, so the first request already uses them.
        WebSettings settings = webView.getSettings();
        //是否可使用javascript
        settings.setJavaScriptEnabled(true);

        // Pages are kept from pulling insecure sub-resources, and the fixed viewport and 100
        // percent text zoom keep the layout independent of the system font scale.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        // File-scheme access is switched off, both directly and from file URLs, so loaded content
        // cannot read local files.
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);

        settings.setSupportZoom(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);

        //进度条的监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100; any lower value, including a new load
                // starting after a finished one, shows it again with that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The client only observes and reports; apart from shouldOverrideUrlLoading it keeps the
        // default loading behaviour by calling super first.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished URL is logged with the progress at that moment, even when no
                // report is sent.
                if (!TextUtils.isEmpty(url)) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})+url
                        +StringDecoder.decode(new byte[]{},
                            new byte[]{})+view.getProgress());
                }
                // onPageFinished can fire before progress reaches 100, for example during
                // redirects, so only a finish at 100 with the flag still set counts; clearing the
                // flag first keeps later finishes from reporting again.
                if (view.getProgress() == 100 && pendingFinishReport) {
                    setFinishPending(WebActivity.this, false);
                    // Example: start() at 1,000 ms and a full load at 3,500 ms give a finish
                    // duration of 2,500 ms.
                    long diffTimeMillis = System.currentTimeMillis() - WebActivity.startTimeMillis;
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})+diffTimeMillis+StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    TrackReporter
                            .reportTimedEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    url,
                                    diffTimeMillis,
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);


                // WebResourceError's code and description getters exist only from API 23, so older
                // devices skip this branch and report through the four-argument overload below.
                if (error != null  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TrackReporter
                        .reportError(
                                WebActivity.this,
                                odr,
                                String.valueOf(error.getErrorCode()),
                                error.getDescription().toString(),
                                reportParam1,
                                reportParam2,
                                reportParam3
                        );
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logged for every page start, while the timed report below happens once.
                if (!TextUtils.isEmpty(url)) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})+url);
                }

                // The flag is cleared before reporting, so a redirect that starts another page
                // while this report runs is not counted as a second start.
                if (pendingStartReport) {
                    setStartPending(WebActivity.this, false);
                    long diffTimeMillis = System.currentTimeMillis() - WebActivity.startTimeMillis;
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})
                        +diffTimeMillis+StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    TrackReporter
                            .reportTimedEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    url,
                                    diffTimeMillis,
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // from API 23 the callback above reports the error and forwards it here
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    TrackReporter
                            .reportError(
                                    WebActivity.this,
                                    odr,
                                    String.valueOf(errorCode),
                                    description,
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
            }

            // HTTP status errors (for example a 404 on the page or any sub-resource) are always
            // logged, but only reported when the path does not end with the decoded suffix.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request != null && errorResponse != null) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            +request.getUrl()+StringDecoder.decode(new byte[]{},
                            new byte[]{})
                            +errorResponse.getStatusCode());
                    if (!request.getUrl().getPath().endsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{})))
                        TrackReporter.reportError(
                                WebActivity.this,
                                odr,
                                String.valueOf(errorResponse.getStatusCode()),
                                errorResponse.toString(),
                                reportParam1,
                                reportParam2,
                                reportParam3);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The superclass handling is kept, which cancels the load, so this override only
                // adds an error report with the primary SSL error code.
                super.onReceivedSslError(view, handler, error);
                if (error != null) {
                    TrackReporter
                            .reportError(
                                    WebActivity.this,
                                    odr,
                                    String.valueOf(error.getPrimaryError()),
                                    error.toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs and a missing view fall through to the default handling
                // without logging or reporting.
                if (url != null && !TextUtils.isEmpty(url) && view != null) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})+url);
                    // URLs with the first decoded prefix stay inside this WebView by returning the
                    // default decision.
                    if (url.startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else if (url.startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        // URLs with the second decoded prefix are treated as intent URIs and
                        // handed to another app instead of being loaded here.
                        boolean isSuccess = false;
                        try {
                            // An attempt event is sent before parsing, so every hand-off produces
                            // an attempt plus either a failure or a success event.
                            TrackReporter.reportEvent(
                                WebActivity.this,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                odr,
                                url,
                                reportParam1,
                                reportParam2,
                                reportParam3);

                            // parseUri can throw for a malformed URI; that lands in the catch
                            // below and is reported as a failure.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // Clearing component and selector means the page cannot name a
                            // specific target; the system resolves the activity from action, data
                            // and the category added next.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.addCategory(StringDecoder.decode(new byte[]{},
                                new byte[]{})
                            );
                            // start the activity by the intent
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                            isSuccess = true;
                        } catch (Exception e) {
                            // Reached for a parse error or when no activity can handle the intent;
                            // the failure event carries the same URL as the attempt.
                            TrackReporter.reportEvent(
                                WebActivity.this,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                odr,
                                url,
                                reportParam1,
                                reportParam2,
                                reportParam3);
                            e.printStackTrace();
                        }

                        if (isSuccess) {

                            TrackReporter.reportEvent(
                                WebActivity.this,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                odr,
                                url,
                                reportParam1,
                                reportParam2,
                                reportParam3);

                        }
                        // True in both outcomes, so the WebView never tries to load the intent URI
                        // itself, even after a failure.
                        return true;
                    } else {
                        // Any other prefix is opened by an outside app through an Intent built
                        // from the decoded action and the URL as data, with the same attempt,
                        // failure and success events.
                        boolean isSuccess = false;
                        try {
                            TrackReporter.reportEvent(
                                WebActivity.this,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                odr,
                                url,
                                reportParam1,
                                reportParam2,
                                reportParam3);
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), uri);
                            // No NEW_TASK flag is added here, unlike the intent-URI branch.
                            view.getContext().startActivity(it);
                            isSuccess = true;
                        } catch (Exception e) {
                            TrackReporter.reportEvent(
                                WebActivity.this,
                                StringDecoder.decode(new byte[]{},
                                    new byte[]{}),
                                odr,
                                url,
                                reportParam1,
                                reportParam2,
                                reportParam3);
                            e.printStackTrace();
                        }
                        if (isSuccess) {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    url,
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                        }
                        // True again, so the page stays where it was while the other app opens the
                        // URL.
                        return true;
                    }
                } else {
                    // For invalid input the superclass decides, which lets the WebView load
                    // normally.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            // Request-based overload used by newer platforms; it repeats the string overload's
            // three-way branch, reading the URL from request.getUrl() each time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null
                        && !TextUtils.isEmpty(request.getUrl().toString()) && view != null) {
                    Logger.log(logTag, StringDecoder.decode(new byte[]{},
                            new byte[]{})+request.getUrl().toString());
                    if (request.getUrl().toString().startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        // First prefix: the WebView loads the URL itself.
                        return super.shouldOverrideUrlLoading(view, request);
                    } else if (request.getUrl().toString().startsWith(StringDecoder.decode(new byte[]{},
                            new byte[]{}))) {
                        boolean isSuccess = false;
                        try {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                            // Same intent-URI handling as the string overload: parse, drop
                            // component and selector, add the category, start in a new task.
                            Intent intent = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            intent.addCategory(StringDecoder.decode(new byte[]{},
                                    new byte[]{})
                            );
                            // start the activity by the intent
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                            isSuccess = true;
                        } catch (Exception e) {
                            // Failure of parsing or starting the intent is reported and printed,
                            // and the method still returns true below.
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                            e.printStackTrace();
                        }

                        if (isSuccess) {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3);
                        }
                        return true;
                    } else {
                        // Third case: opened externally through the decoded action, with attempt,
                        // failure and success events as above.
                        boolean isSuccess = false;

                        try {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                            Uri uri = Uri.parse(request.getUrl().toString());
                            Intent it = new Intent(StringDecoder.decode(new byte[]{},
                                    new byte[]{}), uri);
                            view.getContext().startActivity(it);
                            isSuccess = true;
                        } catch (Exception e) {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                            e.printStackTrace();
                        }
                        if (isSuccess) {
                            TrackReporter.reportEvent(
                                    WebActivity.this,
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}),
                                    odr,
                                    request.getUrl().toString(),
                                    reportParam1,
                                    reportParam2,
                                    reportParam3
                            );
                        }
                        return true;
                    }
                } else {
                    // Null request, URL or view, or an empty URL, falls back to the default
                    // handling.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
        // Loading starts only after both clients are set, so the first onPageStarted reaches the
        // start report.
        webView.loadUrl(this.url);
    }

    @Override
    public void onBackPressed() {
        // The order id goes back under a fixed key; it is null when onCreate finished early
        // because the order was invalid.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{},new byte[]{}), odrId);
        intent.putExtras(bundle);
        // Result code 10002 is set on every back exit, including the close button, whether or not
        // the page loaded.
        setResult(10002, intent);
        long diffTimeMillis = System.currentTimeMillis() - WebActivity.startTimeMillis;
        // Reports how long the page was open, measured from the last start() call.
        TrackReporter.reportTimedEvent(
                this,
                StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                odr,
                url,
                diffTimeMillis,
                reportParam1,
                reportParam2,
                reportParam3
        );
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWeb);
        // The order is checked first; the URL and report parameters are read only when it has a
        // non-empty id.
        this.odr = getIntent().getParcelableExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
        if (this.odr != null && !TextUtils.isEmpty(this.odr.getmOdrId())) {
            this.odrId = this.odr.getmOdrId();
            this.url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
            this.reportParam1 =  getIntent().getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
            this.reportParam2 = getIntent().getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
            this.reportParam3 = getIntent().getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
        } else {
            // Without a usable order nothing is loaded: the failure is logged and the activity
            // closes.
            Logger.log(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            finish();
            // Returning here skips initWebView, so webView stays null and onDestroy skips the
            // WebView teardown.
            return;
        }

        // Time from start() to creation, reported as its own timed event before the page is set
        // up.
        long diffTimeMillis = System.currentTimeMillis() - WebActivity.startTimeMillis;
        Logger.log(logTag, StringDecoder.decode(new byte[]{},
                new byte[]{})+diffTimeMillis+ StringDecoder.decode(new byte[]{},
                new byte[]{}));
        TrackReporter
                .reportTimedEvent(
                        WebActivity.this,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        odr,
                        url,
                        diffTimeMillis,
                        reportParam1,
                        reportParam2,
                        reportParam3
                );
        // Runs last because initWebView loads this.url and its callbacks read odr and the report
        // parameters set above.
        initWebView();
    }

    @Override
    public void onDestroy() {
        // The WebView is blanked, its history cleared, and it is detached from its parent before
        // destroy, so it releases its page and views before the activity goes away.
        if (webView != null) {
            //加载null内容
            webView.loadDataWithBaseURL(null, "", StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), null);
            //清除历史记录
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);

            // Child views are removed and the WebView destroyed after detaching; the field is then
            // nulled so nothing uses the destroyed instance.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the finish flag on the given activity and returns the value passed in, not the old one.
     */
    public static boolean setFinishPending(WebActivity activity, boolean pendingFinishReport) {
        activity.pendingFinishReport = pendingFinishReport;
        return pendingFinishReport;
    }

    /**
     * Sets the start flag the same way; onPageStarted calls it with false so the start event is
     * sent once.
     */
    public static boolean setStartPending(WebActivity activity, boolean pendingStartReport) {
        activity.pendingStartReport = pendingStartReport;
        return pendingStartReport;
    }
}
