/*
 * Shows a live camera preview with capture and torch buttons, and on capture turns the photo
 * upright, cuts out the part under an on-screen crop frame and reads its text with ML Kit. Page
 * lifecycle callbacks drive setup: onPageCreate makes a single-thread executor, onPageViewCreated
 * finds the views and binds CameraX, and onPageResume resets the torch. A capture starts on the
 * main thread and hands recognizer setup and PNG encoding to the executor. Recognition results
 * come back on the main executor. Each recognized line becomes a ZPackageDeliveryInfo, and the
 * list is posted to ZMSWorkspaceMgr together with a PNG of the cropped image, after which the host
 * activity is finished.
 */
package us.zoom.zspaces.view;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;

import com.google.mlkit.vision.common.InputImage;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import androidx.camera.lifecycle.ProcessCameraProvider;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.zoom.prism.button.ZMPrismButton;
import us.zoom.prism.topbar.ZMPrismDefaultTopBar;
import us.zoom.proguard.PageLifecycleListener;
import us.zoom.proguard.ZmLog;
import us.zoom.uicommon.fragment.ZMLazyLoadDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zspaces.jni.ZMSWorkspaceMgr;
import us.zoom.zspaces.jni.ZPackageDeliveryInfo;

public class ZmPackageDetectorFragment extends ZMLazyLoadDialogFragment implements PageLifecycleListener {

    private static final String TAG = "ZmPackageDetectorFragment";

    /**
     * Length in pixels of the longer side of the image sent as PNG; scaleBitmap scales both down
     * and up to reach it.
     */
    private static final int TARGET_IMAGE_SIZE = 800;

    private static void onCameraPermissionResult(Boolean isGranted) {
    }

    private PreviewView previewView;
    /**
     * Set by bindCamera and null until the provider future completes, which is why the torch code
     * checks it.
     */
    @Nullable
    private Camera camera;
    /**
     * Created in bindCamera; takePhoto does nothing while it is null.
     */
    @Nullable
    private ImageCapture imageCapture;
    /**
     * Replaced by a new client on every capture in processCapturedImage; each client is closed
     * when its own task completes.
     */
    @Nullable
    private TextRecognizer textRecognizer;
    private ProgressBar progressBar;
    private View cropFrame;
    private ZMPrismButton captureButton;
    private ZMPrismButton flashButton;

    /**
     * Single background thread created in onPageCreate and shut down in onPageDestroy; it runs the
     * recognizer setup and PNG encoding for each capture off the main thread.
     */
    private ExecutorService executor;
    /**
     * Runs on the main executor once the provider future has completed, so cf.get() does not
     * block; a failed future is rethrown unchecked. The viewport from previewView is set on the
     * group so the capture's crop rect matches the preview's visible area, which takePhoto relies
     * on when mapping the crop frame. unbindAll clears any earlier binding before both use cases
     * are tied to this fragment's lifecycle.
     */
    private void bindCamera(@NonNull com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider> cf) {

        try {
            ProcessCameraProvider processCameraProvider = cf.get();
            // Set up the preview use case
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            imageCapture = new ImageCapture.Builder().setCaptureMode(0).build();
            // Choose the camera by requiring a lens facing
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(1)
                    .build();
            UseCaseGroup useCaseGroup =
                    new UseCaseGroup.Builder().setViewPort(previewView.getViewPort()).addUseCase(imageCapture)
                    .addUseCase(preview).build();
            // Unbind use cases before rebinding
            processCameraProvider.unbindAll();
            camera = processCameraProvider.bindToLifecycle(this, cameraSelector, useCaseGroup);
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Scales the bitmap, encodes it as PNG and copies the bytes into a direct buffer; rewind moves
     * the position back to zero after put left it at the end, so a reader sees the whole image.
     */
    @NonNull
    private ByteBuffer toPngBuffer(@NonNull Bitmap bitmap) {
        Bitmap scaledBitmap = scaleBitmap(bitmap);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapByteArray = stream.toByteArray();

        ByteBuffer buffer = ByteBuffer.allocateDirect(bitmapByteArray.length);
        buffer.put(bitmapByteArray);
        buffer.rewind();
        return buffer;
    }

    /**
     * Attaches result listeners to a recognition task started elsewhere, running them on the main
     * executor so they may touch views. If the fragment has no context any more, no listener is
     * added and the result is dropped.
     */
    private void runRecognition(@NonNull final ByteBuffer buffer, Task<Text> task) {
        android.content.Context context = getContext();
        if (context == null) {
            return;
        }
        java.util.concurrent.Executor mainExecutor = ContextCompat.getMainExecutor(context);
        task.addOnSuccessListener(mainExecutor, (t) -> handleTextResult(buffer, t));
        task.addOnFailureListener(mainExecutor, this::onRecognitionFailed);
        task.addOnCanceledListener(mainExecutor, this::onRecognitionCanceled);
    }

    /**
     * Flattens the recognized text into one entry per line, in block then line order, and posts
     * them with the PNG buffer; an empty result still posts an empty list and finishes the host.
     */
    private void handleTextResult(@NonNull ByteBuffer buffer, Text text) {
        List<ZPackageDeliveryInfo> infos = new ArrayList<>();
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line element: block.getLines()) {
                infos.add(toDeliveryInfo(element));
            }
        }
        ZmLog.info(TAG, "postDeliveryInfo: " + infos);
        ZMSWorkspaceMgr.getInstance().postDeliveryInfo(buffer, infos);
        finishHost();
    }

    /**
     * Only hides the progress bar so another capture can be tried; the screen stays open.
     */
    private void onRecognitionFailed(Exception e) {
        ZmLog.error(TAG, e, "recognize text failed......");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Copies text and confidence; position and size are set only when the line has a bounding box,
     * otherwise they keep the ZPackageDeliveryInfo defaults. Coordinates are in pixels of the
     * cropped bitmap given to the recognizer, not of the PNG, which scaleBitmap resized.
     */
    private static ZPackageDeliveryInfo toDeliveryInfo(Text.Line element) {
        ZPackageDeliveryInfo info = new ZPackageDeliveryInfo();
        info.setText(element.getText());
        info.setConfidence(element.getConfidence());
        Rect bounds = element.getBoundingBox();
        if (bounds != null) {
            info.setX(bounds.left);
            info.setY(bounds.top);
            info.setWidth(bounds.width());
            info.setHeight(bounds.height());
        }
        return info;
    }

    private void onRecognitionCanceled() {
        ZmLog.warn(TAG, "recognize text canceled......");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Launches the system camera permission request; its result callback is empty, so the buttons
     * become visible only through resetFlashButton, which onPageResume calls when permission is
     * held.
     */
    private void requestCameraPermission() {
        registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), ZmPackageDetectorFragment::onCameraPermissionResult)
                .launch(Manifest.permission.CAMERA);
    }

    /**
     * Shows the flash button only when the bound camera has a flash unit and always returns it to
     * off with the torch disabled; also reveals the capture button hidden in onPageViewCreated.
     * Nothing happens before the camera is bound.
     */
    private void resetFlashButton() {
        if (camera != null) {
            boolean hasFlash = camera.getCameraInfo().hasFlashUnit();
            if (flashButton != null) {
                flashButton.setVisibility(hasFlash ? View.VISIBLE : View.GONE);
                flashButton.setChecked(false);
                camera.getCameraControl().enableTorch(false);
                flashButton.setContentDescription(getString(R.string.zm_scan_delivery_flash_light_off_782419));
            }
            if (captureButton != null) {
                captureButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the progress bar and captures one image into memory, with callbacks on the main
     * thread. Failure paths hide the bar again; a successful recognition finishes the host
     * instead.
     */
    private void takePhoto() {
        ZmLog.info(TAG, "takePhoto clicked ......");
        if (imageCapture == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        imageCapture.takePicture(
                ContextCompat.getMainExecutor(requireContext()),
                new ImageCapture.OnImageCapturedCallback() {

                    @Override
                    public void onCaptureSuccess(@NonNull ImageProxy image) {
                        super.onCaptureSuccess(image);
                        // Rotating by the reported degrees while cutting to the crop rect yields
                        // an upright bitmap of the viewport area, oriented like the preview.
                        Matrix rotation = new Matrix();
                        rotation.postRotate(image.getImageInfo().getRotationDegrees());
                        Bitmap originBitmap =
                                Bitmap.createBitmap(image.toBitmap(), image.getCropRect().left, image.getCropRect().top,
                                        image.getCropRect().width(), image.getCropRect().height(), rotation, true);

                        // Map the crop frame from screen coordinates into the captured bitmap
                        int[] previewViewLocation = new int[2];
                        previewView.getLocationOnScreen(previewViewLocation);
                        int[] cropFrameViewLocation = new int[2];
                        cropFrame.getLocationOnScreen(cropFrameViewLocation);

                        // Offset of the crop frame inside the preview in view pixels; a preview at
                        // (0, 100) and a frame at (40, 300) give x = 40, y = 200.
                        int x = cropFrameViewLocation[0] - previewViewLocation[0];
                        int y = cropFrameViewLocation[1] - previewViewLocation[1];
                        // The code treats the bitmap as covering the preview view exactly, so one
                        // ratio per axis converts view pixels to bitmap pixels: a 2160-wide bitmap
                        // under a 1080-wide preview gives 2.0, turning x = 40 into startX = 80.
                        float xToSrcScale = (float) originBitmap.getWidth() / previewView.getWidth();
                        float yToSrcScale = (float) originBitmap.getHeight() / previewView.getHeight();
                        int startX = (int) (x * xToSrcScale);
                        int startY = (int) (y * yToSrcScale);
                        int width = (int) (cropFrame.getWidth() * xToSrcScale);
                        int height = (int) (cropFrame.getHeight() * yToSrcScale);

                        // Only this region under the crop frame is recognized and sent.
                        Bitmap bitmap = Bitmap.createBitmap(originBitmap, startX, startY, width, height);
                        // The background task reads only the bitmap, so the ImageProxy is closed
                        // here rather than after recognition.
                        executor.execute(() -> processCapturedImage(image, bitmap));
                        image.close();
                    }

                    // Runs on the executor thread. A fresh recognizer is made for each capture and
                    // closed when its task completes, whatever the outcome; copying it to a local
                    // makes the close target this capture's client even if another capture
                    // replaces the field. If creation fails, the progress bar is hidden through
                    // the main executor because views must be touched on the main thread.
                    private void processCapturedImage(@NonNull ImageProxy image, Bitmap bitmap) {
                        createTextRecognizer();
                        if (textRecognizer == null) {
                            ZmLog.error(TAG, "create text-recognition failed!");
                            ContextCompat.getMainExecutor(requireContext()).execute(this::hideProgress);
                            return;
                        }
                        ZmLog.info(TAG, "processing detector......");
                        // The bitmap was already turned upright when it was cropped.
                        final InputImage inputImage = InputImage.fromBitmap(bitmap, 0);
                        Task<Text> task = textRecognizer.process(inputImage);
                        final TextRecognizer recognizer = textRecognizer;
                        task.addOnCompleteListener(t -> recognizer.close());
                        // The PNG is encoded while recognition may already be running; listeners
                        // that runRecognition adds to an already finished Task are still invoked.
                        ByteBuffer buffer = toPngBuffer(bitmap);
                        runRecognition(buffer, task);
                    }

                    private void hideProgress() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        super.onError(exception);
                        ZmLog.error(TAG, exception, "take photo failed......");
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Closes the whole host activity, which ends this screen; skipped when the fragment is
     * detached.
     */
    private void finishHost() {
        if (getActivity() != null) {
            requireActivity().finish();
        }
    }

    /**
     * Flips the torch from the button's checked state and keeps that state and its spoken
     * description in step; does nothing before the camera is bound.
     */
    private void toggleFlash() {
        if (camera != null) {
            if (flashButton.isChecked()) {
                camera.getCameraControl().enableTorch(false);
                flashButton.setChecked(false);
                flashButton.setContentDescription(getString(R.string.zm_scan_delivery_flash_light_off_782419));
            } else {
                camera.getCameraControl().enableTorch(true);
                flashButton.setChecked(true);
                flashButton.setContentDescription(getString(R.string.zm_scan_delivery_flash_light_on_782419));
            }
        }
    }

    // Scales the bitmap so that its longer side becomes TARGET_IMAGE_SIZE
    @NonNull
    private Bitmap scaleBitmap(@NonNull Bitmap bitmap) {
        // Maps the full-size rectangle through a uniform scale so the aspect ratio is kept: 1600 x
        // 1200 gives scale 0.5 and 800 x 600, while 400 x 300 gives 2.0 and is enlarged to 800 x
        // 600. Sizes are truncated to int.
        RectF rect = new RectF();
        rect.right = bitmap.getWidth();
        rect.bottom = bitmap.getHeight();

        float maxVal = rect.width() > rect.height() ? rect.width() : rect.height();
        float scale = TARGET_IMAGE_SIZE / maxVal;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scale, scale);
        scaleMatrix.mapRect(rect);

        return Bitmap.createScaledBitmap(bitmap, (int) rect.width(), (int) rect.height(), false);
    }

    private void onCaptureClick(View view) {
        takePhoto();
    }

    private void onFlashClick(View view) {
        toggleFlash();
    }

    /**
     * Asks for the shared camera provider and binds on the main thread once it is ready, so
     * bindCamera can call get without waiting.
     */
    private void startCamera() {
        com.google.common.util.concurrent.ListenableFuture<ProcessCameraProvider> future =
                ProcessCameraProvider.getInstance(requireContext());
        future.addListener(
                () -> bindCamera(future), ContextCompat.getMainExecutor(requireContext()));
    }

    /**
     * Stores a Latin-script recognizer in the field; on failure it only logs, leaving the field as
     * it was.
     */
    private void createTextRecognizer() {
        try {
            TextRecognizerOptions options = new TextRecognizerOptions.Builder().build();
            textRecognizer = TextRecognition.getClient(options);
        } catch (Exception e) {
            ZmLog.error(TAG, e, "failed to create TextRecognizer");
        }
    }

    private boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera permission when it is missing and creates the executor used by each
     * capture.
     */
    @Override
    public void onPageCreate() {
        PageLifecycleListener.super.onPageCreate();
        ZmLog.info(TAG, "onPageCreate...");
        if (!hasCameraPermission()) {
            requestCameraPermission();
        }
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * shutdown lets an already queued capture task finish but accepts no new ones.
     */
    @Override
    public void onPageDestroy() {
        PageLifecycleListener.super.onPageDestroy();
        executor.shutdown();
    }

    /**
     * Wires the views and starts the camera. Without camera permission the capture and flash
     * buttons start hidden until resetFlashButton shows them. The top bar's back action finishes
     * the host activity.
     */
    @Override
    public void onPageViewCreated(@NonNull View v) {
        PageLifecycleListener.super.onPageViewCreated(v);
        previewView = v.findViewById(R.id.camera_preview);
        cropFrame = v.findViewById(R.id.crop_frame);
        captureButton = v.findViewById(R.id.btn_capture);
        captureButton.setOnClickListener(this::onCaptureClick);
        flashButton = v.findViewById(R.id.btn_brightness);
        flashButton.setCheckable(true);
        flashButton.setOnClickListener(this::onFlashClick);
        if (!hasCameraPermission()) {
            captureButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
        }

        ZMPrismDefaultTopBar topBar = v.findViewById(R.id.default_top_bar);
        if (topBar != null) {
            topBar.setActionListener(new ZMPrismDefaultTopBar.ActionListener() {
                @Override
                public void onBack() {
                    finishHost();
                }
            });
            topBar.setTitle(getResources().getString(R.string.zm_scan_delivery_782419));
        }
        progressBar = v.findViewById(R.id.progress_bar);
        startCamera();

    }

    /**
     * Nothing to load here; all setup happens in the page callbacks.
     */
    @Override
    public void lazyLoadData() {
    }

    /**
     * Inflates the layout without attaching it; onPageViewCreated then looks up its views by id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_package_detector_fragment, container, false);
    }

    /**
     * Runs on each resume when permission is held, so the torch is off and the buttons match the
     * bound camera's flash unit.
     */
    @Override
    public void onPageResume() {
        PageLifecycleListener.super.onPageResume();
        if (hasCameraPermission()) {
            resetFlashButton();
        }
    }
}
