/*
 * Binds the activity_face_verify layout, rooted in a FrameLayout, to eight typed children: a
 * camera PreviewView, two Material buttons, a plain View, three TextViews and a progress bar.
 * inflate builds the tree detached, optionally adds it to a parent, and passes the root to bind.
 * bind looks each child up in a fixed order and constructs the instance once all are found.
 * Otherwise it throws, naming the first missing ID. References are assigned once and never
 * replaced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrabex.features.ResourceIds;

public final class FaceVerifyBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final PreviewView cameraPreview;

    public final MaterialButton cancelButton;

    public final MaterialButton captureButton;

    /**
     * Typed as plain View, so any view class under this ID is accepted by bind without a cast
     * failure.
     */
    public final View faceGuide;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final ProgressBar verifyProgress;

    /**
     * Parameter order must match the argument order in bind, because several parameters share the
     * TextView or MaterialButton type and a swap would still compile.
     */
    private FaceVerifyBinding(@NonNull FrameLayout rootView, @NonNull PreviewView cameraPreview,
            @NonNull MaterialButton cancelButton, @NonNull MaterialButton captureButton,
            @NonNull View faceGuide, @NonNull TextView statusText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull ProgressBar verifyProgress) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.cancelButton = cancelButton;
        this.captureButton = captureButton;
        this.faceGuide = faceGuide;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.verifyProgress = verifyProgress;
    }

    /**
     * Returns the same FrameLayout instance on every call; it is the view to place in a window or
     * container.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FaceVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout root, so bind can search under
        // it.
        View root = inflater.inflate(ResourceIds.layout.activity_face_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceVerifyBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // Each null check breaks straight to the error path below with id still set. For example,
        // a missing subtitleText leaves id at that ID after cameraPreview through statusText were
        // already found.
        missingId: {
            id = ResourceIds.id.cameraPreview;
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView,id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = ResourceIds.id.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView,id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.id.captureButton;
            MaterialButton captureButton = ViewBindings.findChildViewById(rootView,id);
            if (captureButton == null) {
                break missingId;
            }

            id = ResourceIds.id.faceGuide;
            // The lookup searches each direct child's subtree of rootView in order and returns the
            // first match. The root's own ID is never matched, and a repeated ID resolves to the
            // earliest child subtree containing it.
            View faceGuide = ViewBindings.findChildViewById(rootView,id);
            if (faceGuide == null) {
                break missingId;
            }

            id = ResourceIds.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView,id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView,id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView,id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.id.verifyProgress;
            ProgressBar verifyProgress = ViewBindings.findChildViewById(rootView,id);
            if (verifyProgress == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException if the root is another type, even
            // though all eight children were found.
            return new FaceVerifyBinding((FrameLayout) rootView, cameraPreview, cancelButton,
                    captureButton, faceGuide, statusText, subtitleText, titleText, verifyProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
