/*
 * Shows the terms of service page in a pooled web view with a back button and a loading bar.
 * onCreateView takes the web view from its pooled parent, ties the parent to the view lifecycle,
 * and wires the page callbacks to the progress bar. onResume loads the URL from WebDomainProvider
 * each time the fragment resumes. dismiss is overridden to finish the fragment, so the back button
 * and a failed setup both close it through finishFragment.
 */
package com.belrozo.videobox.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.hybrid.safeweb.core.PooledWebviewParent;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WebDomainProvider;
import us.zoom.proguard.WebSettingsUtils;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class TermsOfServiceFragment extends ZMDialogFragment implements View.OnClickListener {

    // Webpage window.
    @Nullable
    private WebView webView;
    @Nullable
    private View backButton;

    private ProgressBar progressBar;

    public TermsOfServiceFragment() {
    }

    /**
     * Ignores a null fragment; otherwise opens the screen through SimpleActivity with an empty
     * bundle, since no arguments are read.
     */
    public static void show(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        SimpleActivity.show(
                fragment,
                TermsOfServiceFragment.class.getName(),
                args,
                0,
                3,
                0
        );
    }

    /**
     * Progress strictly between 0 and 100 is shown as given, and 0 or 100 resets the bar to empty,
     * so 60 shows 60 and 100 shows 0.
     */
    private void updateProgress(WebView view, int newProgress) {
        if (newProgress < 100 && newProgress > 0) {
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setProgress(0);
        }
    }

    /**
     * Replaces the dialog's default dismiss with finishFragment, so onClick and the setup failure
     * path in onCreateView both end here.
     */
    @Override
    public void dismiss() {
        finishFragment(true);
    }

    private void closeOnBack() {
        dismiss();
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            closeOnBack();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 用PooledWebviewParent包装了WebView
        View contentView = inflater.inflate(R.layout.zm_terms_of_service, null);

        PooledWebviewParent webviewParent = contentView.findViewById(R.id.webviewPage);
        // The pooled parent may return no web view; in that case an error toast is shown and the
        // screen closes with no view.
        webView = webviewParent.getSafeWebview();

        if (webView == null) {
            ToastUtils.show(R.string.zm_alert_unknown_error);
            dismiss();
            return null;
        }
        // Ties the pooled parent to this fragment's view lifecycle rather than to the fragment's
        // own lifecycle.
        webviewParent.setLifecyceOwner(getViewLifecycleOwner());

        backButton = contentView.findViewById(R.id.btnBack);
        progressBar = contentView.findViewById(R.id.webLoadingProgress);
        backButton.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        // support zoom.
        if (!contentView.isInEditMode()) {
            // Skipped in the layout editor preview; otherwise the shared configuration runs first,
            // and then JavaScript, zoom and automatic image loading are turned on.
            WebSettings webSettings = WebSettingsUtils.configure(webView.getSettings());
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);// 支持ZoomControl
            webSettings.setLoadsImagesAutomatically(true);// 加载图像
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressBar();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(view, newProgress);
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so coming back to the screen reloads the page, and the URL is
        // fetched from the provider each time.
        if (webView != null) {
            webView.loadUrl(WebDomainProvider.getTermsOfServiceUrl());
        }
    }

}
