// Stand-in for the ad SDK's AppwallRewardListener (offer wall, not rebuilt).
package com.telveza.ads.appwall.utils;

public interface AppwallRewardListener {
    void onInstallOffer(int coins);
}
