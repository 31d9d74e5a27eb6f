// Stand-in for the StartApp SDK's ad (see StartAppSDK).
package com.startapp.sdk.adsbase;

public class Ad {
}
