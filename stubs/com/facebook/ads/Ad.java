// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): the ad that listener
// callbacks name.
package com.facebook.ads;

public interface Ad {
}
