/*
 * Immutable holder for one leaderboard entry: name, rank, score, tag and a flag, all set once in
 * the constructor and read back through getters, with no setters.
 */
package com.jalnoza.tictactoe2.objects;

public class LeaderboardPlayer {

    private String name;
    private long rank;
    private long score;
    private String tag;
    /**
     * Read through isMine rather than a getter named after the field.
     */
    private boolean my;

    public LeaderboardPlayer(String name, long rank, long score, String tag, boolean my) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.tag = tag;
        this.my = my;
    }

    public String getName() {
        return name;
    }

    public long getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMine() {
        return my;
    }
}
