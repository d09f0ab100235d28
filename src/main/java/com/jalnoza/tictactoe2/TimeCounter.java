/*
 * Runs a fixed number of independent countdown timers, indexed 0 to count-1, kept in three
 * parallel lists: elapsed time, running flag and limit. update adds each frame's delta to running
 * timers. When one exceeds its limit, it is stopped and cleared before the listener is called with
 * its index.
 */
package com.jalnoza.tictactoe2;

import com.jalnoza.tictactoe2.interfaces.ITimeCounter;

import java.util.ArrayList;

public class TimeCounter {

    private ArrayList<Float> time_counter_List;
    private ArrayList<Boolean> start_time_List;
    private ArrayList<Float> end_time_counter_List;

    private ITimeCounter time_counter_listener;

    public TimeCounter(int count, ITimeCounter listener){
        time_counter_listener = listener;

        time_counter_List = new ArrayList<Float>();
        start_time_List = new ArrayList<Boolean>();
        end_time_counter_List = new ArrayList<Float>();

        for (int i = 0; i < count; i++){
            time_counter_List.add(0f);
            start_time_List.add(false);
            end_time_counter_List.add(0f);
        }

    }

    public void update(float delta){
        for (int i = 0; i < time_counter_List.size(); i ++){
            if (start_time_List.get(i)){
                time_counter_List.set(i, time_counter_List.get(i)+delta);
                // Strict comparison: a 2-second timer fires on the first update where the summed
                // time passes 2, and a limit of 0 fires on the first positive delta.
                if (time_counter_List.get(i) > end_time_counter_List.get(i)){
                    start_time_List.set(i, false);
                    time_counter_List.set(i, 0f);
                    end_time_counter_List.set(i, 0f);
                    time_counter_listener.on_end_time(i);
                }
            }
        }
    }

    /**
     * Restarting a running timer resets its elapsed time; an index outside 0..count-1 makes
     * ArrayList.set throw.
     */
    public void set_time(int index, float sec){
        end_time_counter_List.set(index, sec);
        time_counter_List.set(index, 0f);
        start_time_List.set(index, true);
    }

    /**
     * Stopping this way does not notify the listener.
     */
    public void stopTime(int indexTimer){
        start_time_List.set(indexTimer, false);
        time_counter_List.set(indexTimer, 0f);
        end_time_counter_List.set(indexTimer, 0f);
    }
}
