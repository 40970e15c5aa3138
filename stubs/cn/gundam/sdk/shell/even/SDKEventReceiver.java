// Stand-in for the UC game SDK (not served by any registry): the base of an event receiver.
package cn.gundam.sdk.shell.even;

/**
 * Subclassed with methods annotated {@link Subscribe}; UCGameSdk calls those with its events.
 */
public abstract class SDKEventReceiver {
}
