// Stand-in for AdColony's AdColonyAdAvailabilityListener (ad network SDK, not rebuilt; AdColonyVideoAdapter
// reaches it by reflection): told when a zone's ad becomes available.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
