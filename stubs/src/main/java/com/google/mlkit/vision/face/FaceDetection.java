/*
 * Plain stand-in for ML Kit face detection, which no registry serves. It does plain work, no
 * recognition: an image whose luminance is all one value (or that has no pixels) holds no face;
 * any other image holds exactly one face, whose box is the centre half of the image.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
