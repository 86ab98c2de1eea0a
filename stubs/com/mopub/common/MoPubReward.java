// Stand-in for MoPub's MoPubReward (ad network SDK, not rebuilt): the reward of a completed rewarded video.
package com.mopub.common;

public class MoPubReward {
}
