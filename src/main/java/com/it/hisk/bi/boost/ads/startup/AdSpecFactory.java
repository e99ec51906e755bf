package com.it.hisk.bi.boost.ads.startup;

import com.it.hisk.bi.boost.ads.ksanavsal.db.AdRecord;

import java.util.ArrayList;

public class AdSpecFactory {

    public static ArrayList<AdRecord> create(int type) {
        ArrayList<AdRecord> specs = new ArrayList<AdRecord>();

        switch (type) {
            case 1:
                AdSpecFactory.addGroupA(specs, type);
                break;

            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                AdSpecFactory.addGroupB(specs, type);
                break;

            case 7:
                specs.add(new AdRecord(type, 0, 1));
                break;

            case 10:
            case 11:
            case 12:
            case 14:
            case 24:
                AdSpecFactory.addGroupD(specs, type);
                break;

            case 13:
            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
                AdSpecFactory.addGroupC(specs, type);
                break;

            case 25:
            case 26:
            case 27:
            case 47:
                specs.add(new AdRecord(type, 11, 4));
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                AdSpecFactory.addGroupE(specs, type);
                break;

            case 2001:
                specs.add(new AdRecord(type, 11, 1));
                break;

            default:
                break;
        }

        return specs;
    }


    private static void addGroupA(ArrayList<AdRecord> specs, int type) {
        specs.add(new AdRecord(type, 2, 3));
        specs.add(new AdRecord(type, 11, 1));
        specs.add(new AdRecord(type, 3, 3));
        specs.add(new AdRecord(type, 14, 3));
    }


    private static void addGroupB(ArrayList<AdRecord> specs, int type) {
        specs.add(new AdRecord(type, 2, 3));
        specs.add(new AdRecord(type, 11, 1));
        specs.add(new AdRecord(type, 3, 3));
        specs.add(new AdRecord(type, 14, 3));
    }


    private static void addGroupC(ArrayList<AdRecord> specs, int type) {
        specs.add(new AdRecord(type, 11, 1));
        specs.add(new AdRecord(type, 14, 3));
    }


    private static void addGroupD(ArrayList<AdRecord> specs, int type) {
        specs.add(new AdRecord(type, 11, 4));
        specs.add(new AdRecord(type, 2, 4));
        specs.add(new AdRecord(type, 3, 4));
        specs.add(new AdRecord(type, 14, 4));
    }


    private static void addGroupE(ArrayList<AdRecord> specs, int type) {
        specs.add(new AdRecord(type, 2, 3));
        specs.add(new AdRecord(type, 11, 2));
        specs.add(new AdRecord(type, 14, 3));
    }


}
