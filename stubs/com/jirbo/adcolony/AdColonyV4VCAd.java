// Stand-in for an AdColony rewarded video: show() plays nothing and tells each listener of a
// reward that succeeds when the zone is active.
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd {

    private final String mZoneId;

    public AdColonyV4VCAd(String zoneId) {
        mZoneId = zoneId;
    }

    public void show() {
        AdColonyV4VCReward reward = new AdColonyV4VCReward("active".equals(AdColony.statusForZone(mZoneId)));
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(AdColony.sListeners)) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
