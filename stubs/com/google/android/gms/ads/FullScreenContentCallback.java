// Stand-in for the Google Mobile Ads SDK (see README.md).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's callback methods, such as onAdDismissedFullScreenContent.
 */
public abstract class FullScreenContentCallback {
}
