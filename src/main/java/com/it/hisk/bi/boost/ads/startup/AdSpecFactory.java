/*
 * Builds the list of AdRecord entries for a numeric slot: create picks one of five private
 * helpers, or adds a single record inline, according to the slot, and each helper appends a fixed
 * set of records to the caller's list. Every record carries the requested slot as its first
 * constructor value. A fresh list is made on each call, so one caller's changes never reach
 * another.
 */
package com.it.hisk.bi.boost.ads.startup;

import com.it.hisk.bi.boost.ads.ksanavsal.db.AdRecord;

import java.util.ArrayList;

public class AdSpecFactory {

    /**
     * Returns an empty list, never null, for any slot not listed, such as 5 or 2000; for example
     * create(28) goes to addGroupE and returns three records, (28,2,3), (28,11,2) and (28,14,3),
     * in that order.
     */
    public static ArrayList<AdRecord> create(int slot) {
        ArrayList<AdRecord> specs = new ArrayList<AdRecord>();

        switch (slot) {
            case 1:
                AdSpecFactory.addGroupA(specs, slot);
                break;

            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                AdSpecFactory.addGroupB(specs, slot);
                break;

            // Slots 7, 25 to 27, 47 and 2001 each get one record built inline instead of through a
            // helper.
            case 7:
                specs.add(new AdRecord(slot, 0, 1));
                break;

            case 10:
            case 11:
            case 12:
            case 14:
            case 24:
                AdSpecFactory.addGroupD(specs, slot);
                break;

            case 13:
            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                AdSpecFactory.addGroupC(specs, slot);
                break;

            case 25:
            case 26:
            case 27:
            case 47:
                specs.add(new AdRecord(slot, 11, 4));
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                AdSpecFactory.addGroupE(specs, slot);
                break;

            case 2001:
                specs.add(new AdRecord(slot, 11, 1));
                break;

            default:
                break;
        }

        return specs;
    }


    /**
     * Slot 1 goes through this helper and receives the same four records, in the same order, that
     * addGroupB gives slots 3, 4, 6, 8 and 9.
     */
    private static void addGroupA(ArrayList<AdRecord> specs, int slot) {
        specs.add(new AdRecord(slot, 2, 3));
        specs.add(new AdRecord(slot, 11, 1));
        specs.add(new AdRecord(slot, 3, 3));
        specs.add(new AdRecord(slot, 14, 3));
    }


    private static void addGroupB(ArrayList<AdRecord> specs, int slot) {
        specs.add(new AdRecord(slot, 2, 3));
        specs.add(new AdRecord(slot, 11, 1));
        specs.add(new AdRecord(slot, 3, 3));
        specs.add(new AdRecord(slot, 14, 3));
    }


    private static void addGroupC(ArrayList<AdRecord> specs, int slot) {
        specs.add(new AdRecord(slot, 11, 1));
        specs.add(new AdRecord(slot, 14, 3));
    }


    /**
     * Appends four records that all share the third value 4, unlike the other helpers, which mix 1
     * and 3 or 2 and 3.
     */
    private static void addGroupD(ArrayList<AdRecord> specs, int slot) {
        specs.add(new AdRecord(slot, 11, 4));
        specs.add(new AdRecord(slot, 2, 4));
        specs.add(new AdRecord(slot, 3, 4));
        specs.add(new AdRecord(slot, 14, 4));
    }


    /**
     * Used for slots 28 to 32, and the only helper whose middle record carries 2 as its third
     * value.
     */
    private static void addGroupE(ArrayList<AdRecord> specs, int slot) {
        specs.add(new AdRecord(slot, 2, 3));
        specs.add(new AdRecord(slot, 11, 2));
        specs.add(new AdRecord(slot, 14, 3));
    }


}
