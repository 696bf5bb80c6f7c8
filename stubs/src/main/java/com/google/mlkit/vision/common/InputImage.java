/*
 * Plain stand-in for ML Kit face detection, which no registry serves. It does plain work, no
 * recognition: an image whose luminance is all one value (or that has no pixels) holds no face;
 * any other image holds exactly one face, whose box is the centre half of the image.
 */
package com.google.mlkit.vision.common;

public final class InputImage {
    private final byte[] bytes;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(byte[] bytes, int width, int height, int rotationDegrees, int format) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    /** bytes in NV21 or YV12 layout: the first width * height bytes are the luminance plane. */
    public static InputImage fromByteArray(byte[] bytes, int width, int height, int rotationDegrees, int format) {
        return new InputImage(bytes, width, height, rotationDegrees, format);
    }

    public byte[] getByteArray() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }
}
