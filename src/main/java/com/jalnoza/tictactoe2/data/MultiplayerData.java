/*
 * Keeps mutable static state for an online match: which player slots are in the game, whether
 * player data is to be sent, and a variant and an index. resetMultiplayerData clears the send flag
 * and marks every slot as absent.
 */
package com.jalnoza.tictactoe2.data;

public final class MultiplayerData {

    public static int M_INDEX;

    public static boolean[] ONLINE_PLAYERS_IN_GAME = new boolean[]{false,false};

    public static int VARIANT = 1;

    /**
     * Bounds on the number of players in a match.
     */
    public static final int MIN_PLAYERS = 2;
    public static final int MAX_PLAYERS = 4;

    public static boolean SEND_PLAYER_DATA = false;

    /*************************************************************************************************/
    /************************ общие методы *************************************************************/
    /*************************************************************************************************/

    public static void resetMultiplayerData(){

        SEND_PLAYER_DATA = false;

        // Loops to the array's length, so it clears however many slots the array holds; VARIANT
        // and M_INDEX keep their values.
        for (int i = 0; i < ONLINE_PLAYERS_IN_GAME.length; i++){
            ONLINE_PLAYERS_IN_GAME[i] = false;
        }

    }

}
