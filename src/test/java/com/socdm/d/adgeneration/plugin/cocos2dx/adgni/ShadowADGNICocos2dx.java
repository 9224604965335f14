/*
 * Robolectric shadow that replaces ADGNICocos2dx.receiveAdMessage, so the tests run without the
 * game's native side.
 */
package com.socdm.d.adgeneration.plugin.cocos2dx.adgni;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Plays the C++ game's side of receiveAdMessage: records each event with its location id. */
@Implements(ADGNICocos2dx.class)
public class ShadowADGNICocos2dx {

    /**
     * Static and shared by all instances; each test clears it in setUp.
     */
    public static final List<String> messages = new ArrayList<String>();

    @Implementation
    protected void receiveAdMessage(String eventName, String locationId) {
        // Stored as "event location", the form the tests compare against.
        messages.add(eventName + " " + locationId);
    }
}
