/*
 * Binds the activity_face_enroll layout, whose root is a FrameLayout, to a CameraX PreviewView,
 * two Material buttons, a progress bar and a status text. inflate creates the tree and hands its
 * root to bind. bind resolves the five children in a fixed sequence and builds the instance only
 * when all are present, throwing on the first one absent. The binding holds references only and
 * does not start or configure the camera preview.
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

public final class FaceEnrollBinding implements ViewBinding {
    /**
     * Private and FrameLayout-typed; getRoot exposes it with that narrower type.
     */
    private final FrameLayout rootView;

    /**
     * Any class other than PreviewView or a subclass under this ID fails the typed assignment in
     * bind with ClassCastException.
     */
    public final PreviewView cameraPreview;

    public final MaterialButton cancelButton;

    public final MaterialButton captureButton;

    public final ProgressBar enrollProgress;

    public final TextView statusText;

    private FaceEnrollBinding(@NonNull FrameLayout rootView, @NonNull PreviewView cameraPreview,
            @NonNull MaterialButton cancelButton, @NonNull MaterialButton captureButton,
            @NonNull ProgressBar enrollProgress, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.cameraPreview = cameraPreview;
        this.cancelButton = cancelButton;
        this.captureButton = captureButton;
        this.enrollProgress = enrollProgress;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent, so the root is neither attached nor given layout parameters
     * from a container.
     */
    @NonNull
    public static FaceEnrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceEnrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.layout.activity_face_enroll, parent, false);
        // A true flag with a null parent throws a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FaceEnrollBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // If cancelButton is missing, the block ends with id set to its ID, and the captureButton,
        // enrollProgress and statusText lookups are skipped.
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

            id = ResourceIds.id.enrollProgress;
            ProgressBar enrollProgress = ViewBindings.findChildViewById(rootView,id);
            if (enrollProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView,id);
            if (statusText == null) {
                break missingId;
            }

            // The root must be a FrameLayout; the cast fails otherwise, even if every child lookup
            // succeeded.
            return new FaceEnrollBinding((FrameLayout) rootView, cameraPreview, cancelButton,
                    captureButton, enrollProgress, statusText);
        }
        // The ID's full resource name goes into the exception message, so a missing view is
        // reported in package:type/name form rather than as a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
