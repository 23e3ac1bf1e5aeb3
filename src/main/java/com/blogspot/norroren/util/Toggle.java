/*
 * Two-state switch that starts OFF: on and off set the state, toggle flips it, and each then calls
 * the empty hook onState or offState, which a subclass can override.
 */
package com.blogspot.norroren.util;

public class Toggle {

    /**
     * 状態そのものを扱う
     *
     */
    private enum States { OFF, ON }
    private States       mToggleState = States.OFF;

    public static Toggle newInstance(){
        return new Toggle();
    }


    /**
     * Toggleの状態を取得する
     * @return true ON
     *         false OFF
     */
    public boolean get() {
        return mToggleState != States.OFF;
    }
    /**
     * on() calls this even when the state was already ON; off() likewise calls offState.
     */
    public void onState () {
    }
    public void offState () {
    }

    /**
     * Toggleの発動・強制ON
     */
    public void on() {
        mToggleState = States.ON;
        onState ();
    }
    /**
     * Toggleの発動・強制OFF
     */
    public void off() {
        mToggleState = States.OFF;
        offState ();
    }

    /**
     * Toggleの発動（逆にする）
     */
    public void toggle() {
        if (mToggleState == States.OFF) {
            mToggleState = States.ON;
            onState ();
        } else if (mToggleState == States.ON) {
            mToggleState = States.OFF;
            offState ();
        }
    }


}
