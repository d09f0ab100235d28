package com.jalnoza.tictactoe2.interfaces;

import com.jalnoza.tictactoe2.tools.OnlineGameData;

/**
 * Receives a start signal and each processed OnlineGameData message.
 */
public interface IMessageListener {

    void startGame();
    void readProcessedMsg (OnlineGameData msg);

}
