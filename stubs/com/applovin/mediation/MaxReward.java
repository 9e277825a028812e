// Stand-in for AppLovin MAX's MaxReward: the reward passed to onUserRewarded. No ad ever loads
// here, so no reward is ever granted; the type only lets listeners be declared.
package com.applovin.mediation;

public interface MaxReward {
}
