package com.jalnoza.tictactoe2.interfaces;

/**
 * Popup callback with one method for each of its three buttons.
 */
public interface IPopup {

    void onBtn1();

    void onBtn2();

    void onBtn3();
}
