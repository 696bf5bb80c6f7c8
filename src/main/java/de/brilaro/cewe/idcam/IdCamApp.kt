/*
 * Sets up app-wide objects when the process starts. Adobe MobileCore is bound to this application
 * with debug logging first, then camera and app modules and a tracking service with its Adobe
 * client are built. All three are published through companion properties that any code can read
 * without a reference to the Application.
 */
package de.brilaro.cewe.idcam

import android.app.Application
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import de.brilaro.cewe.idcam.core.AdobeTrackingClient
import de.brilaro.cewe.idcam.core.TrackingService
import de.brilaro.cewe.idcam.di.AppModule
import de.brilaro.cewe.idcam.di.AppModuleImpl
import de.brilaro.cewe.idcam.di.CameraModule
import de.brilaro.cewe.idcam.di.CameraModuleImpl

class IdCamApp : Application() {

    override fun onCreate() {
        super.onCreate()

        MobileCore.setApplication(this)
        MobileCore.setLogLevel(LoggingMode.DEBUG)

        cameraModule = CameraModuleImpl(this)
        appModule = AppModuleImpl(this)
        trackingService = TrackingService().apply {
            setAdobeTrackingClient(
                AdobeTrackingClient("YOUR_ORG_ID/YOUR_PROPERTY_ID/launch-YOUR_ENVIRONMENT_ID")
            )
        }
    }

    /**
     * These are lateinit, so reading one before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var cameraModule: CameraModule
        lateinit var appModule: AppModule
        lateinit var trackingService: TrackingService
    }
}
