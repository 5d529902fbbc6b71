/*
 * Stand-in for QuickSDK's ExNode: where in the channel flow an error was caught.
 */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
