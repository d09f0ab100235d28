package com.jalnoza.tictactoe2.interfaces;

/**
 * onCreate receives board width, height and mode; onDelete and onOpen receive a map name.
 */
public interface ICreatePopup {

    void onCreate(int width, int height, int mode);

    void onDelete(String mapName);

    void onOpen(String mapName);
}
