package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.Set;

public class BattleOneByOne3x3Scene extends Battle10x10OneByOneScene {

    public BattleOneByOne3x3Scene(GameManager gm) {
        super(gm, 151, 380, 128, 3, 3);
        images.remove(smallFieldLabel);
        images.add(bigFieldLabel);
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
        inputMultiplexer.clear();
        gameOverPopup = null;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        gm.countForAds++;
        this.gm.setNextLeaf(GameManager.SceneName.ONE_BY_ONE3X3, 0);
        this.gm.setStartLeafListener(new IStartListener() {
            @Override
            public void startAnimation() {
                if(gm.countForAds >= 3) {
                    gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                    gm.countForAds = 0;
                }
            }
        });
    }

    @Override
    public void setGameOver(){
        if(gameIsDone)
            return;
        gameIsDone = true;            //игра завершена

        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();

        for(GameSystem.Cell winnersCell : field.ttSystem.getWinnerLine()) {
        }
        for(int[] pos : getAnimations().keySet()) {
            int i = 9 - (pos[1] - fpos_y) / cellSize;
            int j = (pos[0] - fpos_x) / cellSize;
            new GameSystem.Cell(i, j);
        }

        //выявляем победителя
        final Set winns = field.ttSystem.getWinnerLine();
        Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        inputMultiplexer.clear();
                        if(winns.isEmpty()){            //ничья
                            GAME_OVER_BLINK_TIME /= 3f;
                            gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, gm, BattleOneByOne3x3Scene.this);

                            inputMultiplexer.addProcessor(gameOverPopup);
                        }else{
                            String winnerName = field.ttSystem.getWinnerSymbol() == field.getThisPlayer().getSymbol()? field.getThisPlayer().getName() : field.getOppositePlayer().getName();
                            gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, gm, BattleOneByOne3x3Scene.this, winnerName);
                            inputMultiplexer.addProcessor(gameOverPopup);
                        }
                    }
                },
                winns.isEmpty()? GAME_OVER_BLINK_TIME*1.0f : GAME_OVER_BLINK_TIME*2.8f);
    }
}
