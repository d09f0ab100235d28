/*
 * Names the interface text strings as enum constants; the trailing comments give the ordinals of
 * the first fifty-two. Ordinals follow declaration order, so inserting or moving a constant shifts
 * every later ordinal, and anything that looks strings up by ordinal must change with it.
 */
package com.jalnoza.tictactoe2.enums;

public enum Str {
    YES, //0
    NO, //1
    CANCEL, //2

    PLAY, //3
    BACK, //4
    RATE, //5
    SIGN_IN, //6
    SIGN_OUT, //7
    SINGLE_PLAYER, //8
    MULTIPLAYER, //9
    RATE_IT, //10
    INTERNET_CONNECTION, //11
    LOADING, //12
    WAIT, //13
    SYNCHRONIZATION, //14
    WAITING_PLAYERS, //15
    OPPONENT_LEFT, //16
    QUICK_GAME, //17
    INVITE_PLAYERS, //18
    INVITATIONS, //19

    HAS_INVITED, //20

    /**
     * Sign-in popup strings A, L and O, each followed later by an _IOS form.
     */
    POPUP_SIGN_IN_A, //21
    POPUP_SIGN_IN_L, //22
    POPUP_SIGN_IN_O, //23
    POPUP_SIGN_IN_A_IOS, //24
    POPUP_SIGN_IN_L_IOS, //25
    POPUP_SIGN_IN_O_IOS, //26
    EXIT_GAME, //27
    SCORE, //28
    PLAY_TICK_TACK_ONE_ONE_DEVISE, //29
    REPLAY, //30
    GAME_AGAINST_AI, //31
    GAME_OVER_WINN, //32
    GAME_OVER_LOOSE, //33
    GAME_OVER_DEAD_HEAT, //34
    NICKNAME, //35
    WINNS, //36
    BATTLES, //37
    RESET_PROGRESS, //38
    SAVE, //39
    JOIN, //40
    CREATE_GAME, //41
    WAITING_FOR_OPPONENT, //42
    LOOK_VIDEO, //43
    SEARCH, //44

    OUR_GAMES, //45
    VUNGLE_TITLE, //46
    VUNGLE_BODY, //47
    VUNGLE_CLOSE_BUTTON, //48
    VUNGLE_KEEP_WATCHING_BUTTON,//49
    NO_VIDEO,               //50
    OK, //51
    /**
     * Constants from here on have no ordinal comment; BUY_POPUP is ordinal 52, right after OK at
     * 51.
     */
    BUY_POPUP,
    BUY_POPUP2,
    BUY,
    CONNECTION_FAILED,
    REFRESH,
    ENABLE_BLUETOOTH,
    BLUETOOTH_NOT_SUPPORTED,
    ENABLE_WIFI,
    ONLINE_CONNECTION_ERROR,
    ONLINE_LETS_PLAY,
    ONLINE_SEND,
    ONLINE_INVITE_MESSAGE,
    ONLINE_INVITE_VERSION_GAME,
    BLUETOOTH_CONNECTION_LOST,
    BLUETOOTH_YOUR_DEVICE_NAME
}
