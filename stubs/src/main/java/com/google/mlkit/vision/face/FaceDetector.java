/*
 * Plain stand-in for ML Kit face detection, which no registry serves. It does plain work, no
 * recognition: an image whose luminance is all one value (or that has no pixels) holds no face;
 * any other image holds exactly one face, whose box is the centre half of the image.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public final class FaceDetector {
    private final FaceDetectorOptions options;
    private boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public FaceDetectionTask<List<Face>> process(InputImage image) {
        if (closed) {
            return new FaceDetectionTask<List<Face>>(null, new IllegalStateException("the detector is closed"));
        }
        try {
            return new FaceDetectionTask<List<Face>>(detect(image), null);
        } catch (RuntimeException e) {
            return new FaceDetectionTask<List<Face>>(null, e);
        }
    }

    public void close() {
        closed = true;
    }

    private static List<Face> detect(InputImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] bytes = image.getByteArray();
        if (width <= 0 || height <= 0) {
            return Collections.emptyList();
        }
        if (bytes == null || bytes.length < width * height) {
            throw new IllegalArgumentException("image data is smaller than " + width + "x" + height);
        }
        boolean uniform = true;
        for (int i = 1; i < width * height; i++) {
            if (bytes[i] != bytes[0]) {
                uniform = false;
                break;
            }
        }
        if (uniform) {
            return Collections.emptyList();
        }
        return Collections.singletonList(
                new Face(new Rect(width / 4, height / 4, width - width / 4, height - height / 4)));
    }
}
