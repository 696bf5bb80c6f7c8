/*
 * Plain stand-in for the Adobe Experience Platform Mobile SDK, which no registry serves.
 * Only the members the app calls; nothing is sent anywhere.
 */
package com.adobe.marketing.mobile;

import java.util.List;

public interface EdgeCallback {
    void onComplete(List<EdgeEventHandle> handles);
}
