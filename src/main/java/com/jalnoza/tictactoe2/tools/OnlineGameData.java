package com.jalnoza.tictactoe2.tools;

/**
 * One game message. Senders set only the fields they need, so the defaults mean "nothing": -1 for
 * numbers, false for flags and "" for texts (a null would travel as "null").
 */
public class OnlineGameData {
    public int cellNumber = -1;
    public String name = "";
    public boolean youLooseFlag = false;
    public boolean onPause = false;
    public boolean forceLeaveGame = false;
    public boolean youWinnFlag = false;
    public boolean myTimeIsOver = false;
    public String textChat = "";
    public int groupNumber = -1;
    public int indexChat = -1;
    public int indexSmile = -1;

    public OnlineGameData() {

    }
}
