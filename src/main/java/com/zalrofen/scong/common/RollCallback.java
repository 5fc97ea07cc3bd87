/*
 * Callback contract reporting one boolean roll-down state to its listener.
 */
package com.zalrofen.scong.common;

public interface RollCallback {

    void onRollDownState(boolean state);
}
