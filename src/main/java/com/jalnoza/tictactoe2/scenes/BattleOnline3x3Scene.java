package com.jalnoza.tictactoe2.scenes;

import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

public class BattleOnline3x3Scene extends BattleOnline10x10Scene {
    public BattleOnline3x3Scene(GameManager gm) {
        super(gm, 151, 380, 128, 3, 3);
        images.remove(smallFieldLabel);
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

    @Override
    public void replay() {
        if(replayStarted)
            return;
        replayStarted = true;
        inputMultiplexer.clear();
        gameOverPopup = null;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        if(!gm.selectedGameMode.isInviteGame && (field.getThisPlayer().getWinns() >= 2 || field.getOppositePlayer().getWinns() >= 2)){
            if(!PlayersData.rate_popup_showed && !PlayersData.temp_rate_popup_showed && field.getThisPlayer().getWinns() >= 2)
                PlayersData.rate_popup_can_be_showing = true;
            back();
        } else if(gm.selectedGameMode.isInviteGame && gameIsDone)
            back();
        else
            this.gm.setNextLeaf(GameManager.SceneName.PLAY_ONLINE_3X3_SCENE, 0);
    }


}
