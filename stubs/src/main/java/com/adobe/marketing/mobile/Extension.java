/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

/** Base type of the extension classes handed to MobileCore.registerExtensions. */
public abstract class Extension {
    protected Extension() {
    }
}
