/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

/** A response handle; the stand-in never produces one. */
public final class EdgeEventHandle {
    private EdgeEventHandle() {
    }
}
