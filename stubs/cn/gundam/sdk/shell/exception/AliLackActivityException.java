// Stand-in for the UC game SDK (not served by any registry): a call was given no Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
