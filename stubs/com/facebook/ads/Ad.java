// Stand-in for Audience Network's com.facebook.ads.Ad (the SDK is served by no registry):
// the type every ad of the stand-in SDK has.
package com.facebook.ads;

public interface Ad {
}
