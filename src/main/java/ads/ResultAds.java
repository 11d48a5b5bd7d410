/*
 * Holds one shared, replaceable FullScreenAd in a static field, separate from GenerateAds.
 */
package ads;

import adcore.FullScreenAd;

public final class ResultAds {
   public static FullScreenAd instance = new FullScreenAd();
}
