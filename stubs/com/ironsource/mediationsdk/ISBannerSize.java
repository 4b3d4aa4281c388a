// Stand-in for the ironSource ads SDK, which no registry here serves: only what Advertisement uses.
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();
}
