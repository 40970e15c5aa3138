// Stand-in for the UC game SDK (not served by any registry): a call came before initSdk succeeded.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
