// Stand-in for the Umeng social SDK 4.x (sign-in service, not served by any registry): a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
