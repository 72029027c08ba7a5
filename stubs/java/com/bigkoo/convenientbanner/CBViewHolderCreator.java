// Stand-in for the ConvenientBanner library (not served by any registry): makes one
// CBPageAdapter.Holder per banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator {
    Object createHolder();
}
