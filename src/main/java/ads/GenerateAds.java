/*
 * Holds one shared, replaceable FullScreenAd in a static field, separate from ResultAds.
 */
package ads;

import adcore.FullScreenAd;

public final class GenerateAds {
   public static FullScreenAd instance = new FullScreenAd();
}
