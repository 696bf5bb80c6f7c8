/*
 * Plain stand-in for ML Kit face detection, which no registry serves. It does plain work, no
 * recognition: an image whose luminance is all one value (or that has no pixels) holds no face;
 * any other image holds exactly one face, whose box is the centre half of the image.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public final class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public String toString() {
        return "Face{boundingBox=" + boundingBox.left + "," + boundingBox.top + ","
                + boundingBox.right + "," + boundingBox.bottom + "}";
    }
}
