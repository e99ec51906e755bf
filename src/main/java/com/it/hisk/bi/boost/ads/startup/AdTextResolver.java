/*
 * Maps an AdRecord to a text string in two steps: resolve switches on the record's network value,
 * and the chosen helper switches on its slot to pick a constant from AdStrings or an empty string.
 * The slot numbers match those AdSpecFactory.create builds records for, so a record from that
 * factory is looked up by the slot it was created with. Callers must tell apart a null result,
 * meaning no case matched, from an empty string, which several cases return directly.
 */
package com.it.hisk.bi.boost.ads.startup;

import com.it.hisk.bi.boost.ads.ksanavsal.db.AdRecord;

public class AdTextResolver {

    /**
     * Networks other than 2, 3, 11 and 14 fall to the default and yield null; a null record throws
     * NullPointerException at the switch.
     */
    public static String resolve(AdRecord record) {

        String text = null;

        switch (record.network) {
            case 2:
                text = AdTextResolver.resolveByTypeF(record);
                break;

            case 3:
                text = AdTextResolver.resolveByTypeS(record);
                break;

            case 11:
                text = AdTextResolver.resolveByTypeY(record);
                break;

            case 14:
                text = AdTextResolver.resolveEmptyText(record);
                break;

            default:
                break;
        }

        return text;
    }


    /**
     * For example, a record with slot 28 or 29 gets configV, while slots 7 and 2001 get an empty
     * string and any slot not listed, such as 5, gets null.
     */
    private static String resolveByTypeY(AdRecord record) {

        String text = null;

        switch (record.slot) {
            case 1:
                text = AdStrings.configY;
                break;

            case 3:
            case 4:
                text = AdStrings.configP;
                break;

            case 6:
            case 8:
                text = AdStrings.configQ;
                break;

            case 7:
            case 2001:
                text = "";
                break;

            case 9:
                text = AdStrings.configZ;
                break;

            case 10:
            case 12:
            case 13:
                text = AdStrings.configAlphaA;
                break;

            case 11:
            case 14:
                text = AdStrings.configAlphaB;
                break;

            case 20:
            case 23:
            case 46:
                text = AdStrings.configR;
                break;

            case 21:
            case 22:
                text = AdStrings.configS;
                break;

            case 24:
            case 25:
            case 47:
                text = AdStrings.configT;
                break;

            case 26:
            case 27:
                text = AdStrings.configU;
                break;

            case 28:
            case 29:
                text = AdStrings.configV;
                break;

            case 30:
            case 31:
                text = AdStrings.configW;
                break;

            case 32:
                text = AdStrings.configX;
                break;

            default:
                break;
        }

        return text;
    }


    /**
     * Returns an empty string for every record whatever its format, so network 14 never yields
     * null.
     */
    private static String resolveEmptyText(AdRecord record) {

        if (record.format == 4) {

        }
        
        return "";
    }


    /**
     * Every listed slot returns an empty string and unlisted slots, such as 28 to 32, return null,
     * so under network 3 the only distinction is matched versus unmatched.
     */
    private static String resolveByTypeS(AdRecord record) {

        String text = null;

        switch (record.slot) {
            case 1:
                text = "";
                break;

            case 3:
            case 20:
            case 21:
            case 22:
            case 23:
            case 2001:
                text = "";
                break;

            case 4:
                text = "";
                break;

            case 6:
                text = "";
                break;

            case 7:
                text = "";
                break;

            case 8:
                text = "";
                break;

            case 9:
                text = "";
                break;

            case 10:
            case 11:
            case 12:
            case 14:
            case 24:
            case 25:
            case 26:
            case 27:
                text = "";
                break;

            case 13:
                text = "";
                break;

            default:
                break;
        }

        return text;
    }


    /**
     * Slots 8 and 9 read configJ and configK, which are aliases of configI and configH, so slot 8
     * gets the same text as slot 6 and slot 9 the same as slot 4; slots 7 and 13 get an empty
     * string, and slots outside the cases, such as 46 or 47, get null.
     */
    private static String resolveByTypeF(AdRecord record) {
        

        String text = null;

        switch (record.slot) {
            case 1:
                text = AdStrings.configF;
                break;

            case 3:
            case 20:
            case 21:
            case 22:
            case 23:
            case 2001:
                text = AdStrings.configG;
                break;

            case 4:
                text = AdStrings.configH;
                break;

            case 6:
                text = AdStrings.configI;
                break;

            case 7:
                text = "";
                break;

            case 8:
                text = AdStrings.configJ;
                break;

            case 9:
                text = AdStrings.configK;
                break;

            case 10:
            case 24:
            case 25:
            case 26:
            case 27:
                text = AdStrings.configL;
                break;

            case 11:
            case 14:
                text = AdStrings.configM;
                break;

            case 12:
                text = AdStrings.configN;
                break;

            case 13:
                text = "";
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                text = AdStrings.configO;
                break;

            default:
                break;
        }
        
        return text;
    }
}
