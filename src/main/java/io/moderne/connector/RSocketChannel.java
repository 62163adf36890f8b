/*
 * Holds one shared constant, FRAGMENT_MTU, equal to 16 * 1024 = 16384.
 */
package io.moderne.connector;

public final class RSocketChannel {
    private RSocketChannel() {
    }

    public static final int FRAGMENT_MTU = 16 * 1024;
}
