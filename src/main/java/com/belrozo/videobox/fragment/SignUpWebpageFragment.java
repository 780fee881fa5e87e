/*
 * Shows a web page with a loading bar and lets the user either leave or continue to the sign-up
 * screen with a birth date supplied by the caller. show packs the birth date into the arguments,
 * and onCreateView builds the web view and reads the birth date back. onResume loads a fixed page,
 * so the page reloads each time the fragment resumes. The page's start, progress and finish
 * callbacks show, update and hide the progress bar.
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
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SignupActivity;
import com.belrozo.videobox.SimpleActivity;

import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.WebSettingsUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class SignUpWebpageFragment extends ZMDialogFragment implements View.OnClickListener {

    private static final String TAG = "SignUpWebpageFragment";

    private static final String BIRTH_KEY = "birth";

    @Nullable
    private WebView webView;
    @Nullable
    private View backButton;
    @Nullable
    private View rightButton;

    @Nullable
    private String birthDate;

    private ProgressBar progressBar;

    /**
     * Does nothing for a null fragment. The birth value may be null; it is stored as given and
     * turned into a safe string when read back.
     */
    public static void show(Fragment fragment, @Nullable String birth, int requestCode) {
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(BIRTH_KEY, birth);
        SimpleActivity.show(
                fragment,
                SignUpWebpageFragment.class.getName(),
                args,
                requestCode,
                3,
                0
        );
    }

    /**
     * Only values strictly between 0 and 100 are shown, and both 0 and 100 reset the bar to empty:
     * 45 shows 45, but 100 shows 0, while onPageFinished hides the bar.
     */
    private void updateProgress(WebView view, int newProgress) {
        if (newProgress < 100 && newProgress > 0) {
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setProgress(0);
        }
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Resets to zero on each page start so that the previous page's progress does not carry over.
     */
    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishFragment(true);
        } else if (id == R.id.viewRight) {
            FragmentActivity activity = getActivity();
            // The sign-up screen opens only when the host is a ZMActivity; with any other host the
            // tap does nothing.
            if (activity instanceof ZMActivity) {
                SignupActivity.show((ZMActivity) activity, birthDate, false, false);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = null;

        // Inflating this layout, which contains a web view, can throw; the exception is logged and
        // handled below instead of propagating.
        try {
            contentView = inflater.inflate(R.layout.zm_sign_up_webpage_fragment, null);
        } catch (Exception e) {
            ZmLog.error(TAG, "inflate fail may do not have webview e:" + e);
        }

        // On failure the user sees a generic error toast, the dialog is dismissed, and returning
        // null leaves the fragment without a view.
        if (contentView == null) {
            ToastUtils.show(R.string.zm_alert_unknown_error);
            dismiss();
            return null;
        }
        webView = contentView.findViewById(R.id.webviewPage);
        backButton = contentView.findViewById(R.id.btnBack);
        rightButton = contentView.findViewById(R.id.viewRight);
        progressBar = contentView.findViewById(R.id.webLoadingProgress);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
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

        Bundle arguments = getArguments();
        if (arguments != null) {
            String originBirth = arguments.getString(BIRTH_KEY);
            // birthDate stays null when there are no arguments; when arguments exist, a missing
            // value becomes a safe string.
            birthDate = StringUtils.safeString(originBirth);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Loading here rather than in onCreateView reloads the page every time the fragment
            // returns to the foreground.
            webView.loadUrl("https://meetings.example/docs/ko-ko/data-collection-notice.html?onlycontent=1");
        }
    }
}
