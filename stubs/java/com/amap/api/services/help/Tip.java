// Stand-in for the AMap services SDK (location search service, not served by any registry): a place
// suggested for typed text.
package com.amap.api.services.help;

public class Tip {
    private final String name;
    private final String district;

    Tip(String name, String district) {
        this.name = name;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
