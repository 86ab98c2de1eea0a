// Stand-in for AdColony's AdColonyAdListener (ad network SDK, not rebuilt; reached by reflection): a video's start and end.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdStarted(AdColonyVideoAd ad);

    void onAdColonyAdAttemptFinished(AdColonyVideoAd ad);
}
