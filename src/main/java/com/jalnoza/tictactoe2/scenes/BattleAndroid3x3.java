package com.jalnoza.tictactoe2.scenes;

import com.badlogic.gdx.utils.Timer;
import com.jalnoza.tictactoe2.Ai.GameSystem;
import com.jalnoza.tictactoe2.data.AdsData;
import com.jalnoza.tictactoe2.data.PlayersData;
import com.jalnoza.tictactoe2.interfaces.IField;
import com.jalnoza.tictactoe2.interfaces.IStartListener;
import com.jalnoza.tictactoe2.managers.GameManager;
import com.jalnoza.tictactoe2.popups.GameOverPopup;
import com.jalnoza.tictactoe2.tools.AnimatedFrame;

import java.util.Set;

public class BattleAndroid3x3 extends BatteAndroid10x10Scene {

    public BattleAndroid3x3(GameManager gm) {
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
        inputMultiplexer.clear();
        gameOverPopup = null;
        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();
        gm.countForAds++;
        if(!PlayersData.rate_popup_showed && !PlayersData.temp_rate_popup_showed && gm.getData().battles_versus_android3x3 >= 4)
            RatePopup.openPopup(GameManager.SceneName.PLAY_VS_ANDROID_3X3);
        else if(!RatePopup.getState()) {
            this.gm.setNextLeaf(GameManager.SceneName.PLAY_VS_ANDROID_3X3, 0);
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
    }

    @Override
    protected void recalculate_statistics(boolean is_winner) {
        PlayersData.battles_vs_android_3x3_inc();
        if(is_winner)
            PlayersData.winns_for_android_3x3_inc();
    }

    @Override
    public void setGameOver(){
        androidthink = null;
        if(gameIsDone)
            return;
        gameIsDone = true;            //игра завершена
        gm.getData().battles_versus_android3x3++;

        user = field.getThisPlayer();
        remotePlayer = field.getOppositePlayer();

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
                            gameOverPopup = new GameOverPopup(GameOverPopup.Mode.dead_heat, gm, BattleAndroid3x3.this);
                            recalculate_statistics(false);

                            inputMultiplexer.addProcessor(gameOverPopup);
                        }else{
                            GameSystem.Cell c = (GameSystem.Cell)winns.toArray()[0];
                            if(field.ttSystem.getSymbol(c.i, c.j) == field.getThisPlayer().getSymbol()){      //победил игрок
                                gameOverPopup = new GameOverPopup(GameOverPopup.Mode.winner, gm, BattleAndroid3x3.this);
                                switch (BattleAndroid3x3.difficult) {
                                    case EASY:
                                        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
                                        break;
                                    case NORMAL:
                                        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
                                        break;
                                    case HARD:
                                        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_3");
                                        break;
                                    default:
                                        break;
                                }
                                //запоминаем результат
                                recalculate_statistics(true);
                                inputMultiplexer.addProcessor(gameOverPopup);
                            }else{
                                //short delay before the loser popup is shown
                                Timer.schedule(new Timer.Task(){
                                    @Override
                                    public void run() {
                                        gameOverPopup = new GameOverPopup(GameOverPopup.Mode.looser, gm, BattleAndroid3x3.this);
                                        recalculate_statistics(false);
                                        inputMultiplexer.addProcessor(gameOverPopup);
                                    }
                                }, 0.3f);
                            }
                        }
                    }
                },
                winns.isEmpty()? GAME_OVER_BLINK_TIME*1.0f : GAME_OVER_BLINK_TIME*6f);
    }
}
