// Stand-in for the UC game SDK (not served by any registry): the order that pay events carry.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
