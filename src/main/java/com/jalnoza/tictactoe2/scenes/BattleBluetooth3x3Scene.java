package com.jalnoza.tictactoe2.scenes;

import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class BattleBluetooth3x3Scene extends BattleBluetooth10x10Scene {

    public BattleBluetooth3x3Scene(GameManager gm) {
        super(gm, 151, 380, 128, 3, 3);
        images.remove(smallFieldLabel);
    }

    @Override
    public void replay() {
        if(replayStarted)
            return;
        replayStarted = true;
        isBlocked = true;
        enemyInGame = false;
        inputMultiplexer.clear();
        gameOverPopup = null;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        if(mustExitGame)
            back();
        else
            gm.setNextLeaf(GameManager.SceneName.PLAY_BLUETOOTH_3X3_SCENE, 0);
    }
    @Override
    protected AnimatedFrame getSymbolAnimation(char symbol) {
        if (symbol == IField.PLAYER_X_SYMBOL) {
            AnimatedFrame animation = new AnimatedFrame(res.tCross);
            animation.setAnimation(60f, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            return animation;
        } else if (symbol == IField.PLAYER_O_SYMBOL) {
            AnimatedFrame animation = new AnimatedFrame(res.tCircle);
            animation.setAnimation(60f, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
            return animation;
        } else {
            throw new IllegalArgumentException("symbol must be 1 or -1 !!! ");
        }
    }

}
