/*
 * Plain stand-in for ML Kit face detection, which no registry serves. It does plain work, no
 * recognition: an image whose luminance is all one value (or that has no pixels) holds no face;
 * any other image holds exactly one face, whose box is the centre half of the image.
 */
package com.google.mlkit.vision.face;

/**
 * The finished result of FaceDetector.process. The work is done before process returns, so each
 * listener is called at once, on the calling thread, when it is added.
 */
public final class FaceDetectionTask<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCompleteListener<T> {
        void onComplete(FaceDetectionTask<T> task);
    }

    private final T result;
    private final Exception exception;

    FaceDetectionTask(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public FaceDetectionTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public FaceDetectionTask<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public FaceDetectionTask<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
