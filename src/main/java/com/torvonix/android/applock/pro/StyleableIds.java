/*
 * Groups constant int values into public static arrays, one array per name, for code elsewhere to
 * read. Nothing here computes or changes a value, so each group holds exactly what is listed, and
 * a value's place in its array is its index.
 */
package com.torvonix.android.applock.pro;

/**
 * Every array lists its values in ascending numeric order. One value can belong to several groups,
 * as 0x010100d4 does in Panel, Cell, PanelList and AppBadgeItem. Inserting a value anywhere but
 * the end shifts the index of each value after it.
 */
public final class StyleableIds {
    public static final int[] SingleValueAttrs = {
        0x7f050002
    };
    public static final int[] ListEntriesAttrs = {
        0x7f050000, 0x7f050001
    };
    public static final int[] Panel = {
        0x010100c4, 0x010100d4, 0x7f050000, 0x7f05001b, 0x7f05001e,
        0x7f05001f, 0x7f050020
    };
    public static final int[] ShowArrowAttrs = {
        0x7f050014
    };
    public static final int[] Guide = {
        0x7f050006, 0x7f050007, 0x7f050008
    };
    public static final int[] Cell = {
        0x010100d4, 0x7f050000, 0x7f050021, 0x7f050022
    };
    public static final int[] ValueAttr = {
        0x7f050003
    };
    public static final int[] Quad5x5Attrs = {
        0x7f050009, 0x7f05000a, 0x7f05000b, 0x7f05000c
    };
    public static final int[] PanelList = {
        0x01010095, 0x01010098, 0x010100d4, 0x7f05001c, 0x7f050023,
        0x7f050024, 0x7f050025, 0x7f050026, 0x7f050027, 0x7f050028,
        0x7f050029, 0x7f05002a, 0x7f05002b, 0x7f05002c, 0x7f05002d
    };
    public static final int[] AppBadgeItem = {
        0x010100d4, 0x7f05001c, 0x7f05002e, 0x7f05002f, 0x7f050030
    };
    public static final int[] Button3States = {
        0x7f050015, 0x7f050016, 0x7f050017, 0x7f050018, 0x7f050019,
        0x7f05001a
    };
    public static final int[] BindCheckBox = {
        0x7f050036, 0x7f050037, 0x7f050038, 0x7f050039
    };
    public static final int[] Badge2Attrs = {
        0x7f050004, 0x7f050005
    };
    public static final int[] AirBgStates3 = {
        0x7f05000d, 0x7f05000e, 0x7f05000f
    };
    public static final int[] Button = {
        0x7f050012, 0x7f050013
    };
    public static final int[] Panel12 = {
        0x7f050010, 0x7f050011
    };
    public static final int[] BadgeBAttrs = {
        0x7f050044
    };
    public static final int[] Badge2ButtonAttrs = {
        0x7f050045, 0x7f050046
    };
    /**
     * Holds fourteen values, matching its name, running from 0x7f050047 to 0x7f050054 with no
     * gaps.
     */
    public static final int[] FourteenAttrSet = {
        0x7f050047, 0x7f050048, 0x7f050049, 0x7f05004a, 0x7f05004b,
        0x7f05004c, 0x7f05004d, 0x7f05004e, 0x7f05004f, 0x7f050050,
        0x7f050051, 0x7f050052, 0x7f050053, 0x7f050054
    };
    /**
     * Holds ten values, 0x7f05003a to 0x7f050043, with no gaps.
     */
    public static final int[] TenAttrSet = {
        0x7f05003a, 0x7f05003b, 0x7f05003c, 0x7f05003d, 0x7f05003e,
        0x7f05003f, 0x7f050040, 0x7f050041, 0x7f050042, 0x7f050043
    };
    public static final int[] ThreeAttrSet = {
        0x7f050055, 0x7f050056, 0x7f050057
    };
    public static final int[] FiveAttrSet = {
        0x7f050031, 0x7f050032, 0x7f050033, 0x7f050034, 0x7f050035
    };
}
