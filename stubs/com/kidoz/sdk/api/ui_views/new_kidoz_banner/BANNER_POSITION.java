/*
 * Stand-in for the Kidoz ad SDK, which is not available here. It keeps only what MainMenuActivity
 * calls and behaves as a service with an ad on hand would.
 */
package com.kidoz.sdk.api.ui_views.new_kidoz_banner;

public enum BANNER_POSITION {
    BOTTOM_CENTER
}
