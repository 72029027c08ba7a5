// Stand-in for the AMap services SDK (location search service, not served by any registry): a failed
// search request.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
