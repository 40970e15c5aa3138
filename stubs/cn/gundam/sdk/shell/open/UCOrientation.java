// Stand-in for the UC game SDK (not served by any registry): the game's screen orientation.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
