// Stands in for a missing part of the meeting SDK: the load-error handling and page-start hook its web clients share.
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface SafeWebClientDelegate {
    default void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        ZmLog.w("SafeWebClientDelegate", "load error %s: %s", error != null ? error.getErrorCode() : null,
                request != null ? request.getUrl() : null);
    }

    default void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        ZmLog.w("SafeWebClientDelegate", "http error %s: %s", errorResponse != null ? errorResponse.getStatusCode() : null,
                request != null ? request.getUrl() : null);
    }

    // A page of the web view started loading.
    default void onPageStart(WebView view, String url, Bitmap favicon) {
        ZmLog.d("SafeWebClientDelegate", "page start: %s", url);
    }
}
