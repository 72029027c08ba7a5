// Stand-in for the Umeng update SDK (remote update service, not served by any registry): the details of
// an update; the stand-in never has one.
package com.umeng.update;

public class UpdateResponse {
}
