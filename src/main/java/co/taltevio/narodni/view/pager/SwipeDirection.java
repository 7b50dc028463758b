/*
 * Four swipe direction constants: all, left, right and none.
 */
package co.taltevio.narodni.view.pager;

public enum SwipeDirection {
    all, left, right, none
}
