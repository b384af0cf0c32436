package com.melrovex.calculator.stall;

/**
 * Marker for classes whose members are read by name (network.Response); it declares nothing.
 */
public interface NoProguard {
}
