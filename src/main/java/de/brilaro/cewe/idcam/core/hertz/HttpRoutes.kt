/*
 * Holds the path segments appended to the server URL for each request type. Constants ending in a
 * slash expect an id or code to follow. ORDERS_BY_ID and DELETE_BY_ID are the same path.
 */
package de.brilaro.cewe.idcam.core.hertz

object HttpRoutes {
    private const val ORDERS_BASE = "/orders"
    private const val PRODUCTS_BASE = "/products"

    const val ORDERS_CREATE = "$ORDERS_BASE/create"
    const val ORDERS_BY_ID = "$ORDERS_BASE/by-id/"
    const val DELETE_BY_ID = "$ORDERS_BASE/by-id/"

    const val PRODUCTS_BY_COUNTRY_CODE = "$PRODUCTS_BASE/by-country/"
    const val PRODUCT_DETAILS_BY_ID = "$PRODUCTS_BASE/by-id/"
    const val THUMBNAILS_BY_ID = "/thumbnails/by-id/"
    const val TAGS = "/tags/"

    const val BRANCH = "/config/branches"

    const val ONBOARDING = "/onboarding"
    const val ONBOARDING_COUNTRY = "$ONBOARDING/countries"
    const val VALIDATE = "/validate"
}
