// Stand-in for the Audience Network SDK's Ad: the ad handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
