/*
 * Reports whether a slot is one of 28 to 32. The list is filled on the first call and is never
 * changed after that.
 */
package com.it.hisk.bi.boost.ads.startup;

import java.util.ArrayList;

public class NoImageSlots {
    private final static ArrayList<Integer> slots = new ArrayList<Integer>();

    public static boolean contains(int slot) {

        if (slots.size() == 0) {
            slots.add(28);
            slots.add(29);
            slots.add(30);
            slots.add(31);
            slots.add(32);
        }

        return slots.contains(slot);
    }
}
