/* Stand-in for Google Play services (location), which cannot run here: hands on to the platform LocationManager. */
package com.google.android.gms.location;

/** SettingsApi checks the platform's GPS provider, so the request carries nothing. */
public final class LocationSettingsRequest {
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /** The settings dialog is never shown here. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
