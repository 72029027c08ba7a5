// Stand-in for the AMap services SDK (location search service, not served by any registry): a place's
// details; the app never asks for them.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
