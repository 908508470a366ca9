/*
 * Holds fixed tables of integer ids as public static arrays, one per control or drawable kind,
 * read straight from the class, which is abstract and has no methods. Every array lists its ids in
 * strictly ascending order with no repeats inside it, but the same id may appear in several
 * arrays.
 */
package app.resourceids;

/**
 * Styleable attribute id arrays.
 */
public abstract class StyleableIds {
    /**
     * Holds 29 ids. An id's index differs from array to array: 0x7f020080 sits at index 13 here
     * but at index 3 in chipDrawableIds.
     */
    public final static int[] drawableIds = 
            { 
    0x7f020031, 0x7f020032, 0x7f020033, 0x7f020057, 0x7f020058, 0x7f020059, 0x7f02005a, 0x7f02005b, 0x7f02005c, 0x7f02005f, 0x7f020064, 0x7f020065, 0x7f020070, 0x7f020080, 0x7f020081, 0x7f020082, 0x7f020083, 0x7f020084, 0x7f020089, 0x7f02008c, 0x7f0200a2, 0x7f0200a9, 0x7f0200b4, 0x7f0200b7, 0x7f0200b8, 0x7f0200d3, 0x7f0200d6, 0x7f0200f1, 0x7f0200fa
 };
        /**
         * Has a single entry, so its only valid index is 0. The same id is also the first entry of
         * imageAttrIds.
         */
        public final static int[] listAttrIds = {
        0x010100b3
    };
        public final static int[] switchAttrIds = {
        0x0101013f
    };
        /**
         * final fixes only the array reference, so a write to any element changes the table for
         * every reader.
         */
        public final static int[] chipDrawableIds = { 
    0x7f020031, 0x7f020032, 0x7f020047, 0x7f020080, 0x7f0200d6, 0x7f0200fa
 };
        public final static int[] dialogAttrIds = {
        0x01010119, 0x7f0200ce, 0x7f0200ef, 0x7f0200f0
    };
        public final static int[] gradientAttrIds = {
        0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393
    };
        public final static int[] tabAttrIds = {
        0x01010034, 0x7f02002c, 0x7f02002d, 0x7f02002e, 0x7f02002f, 0x7f020030, 0x7f020072, 0x7f020074, 0x7f02008e, 0x7f020096, 0x7f0200dc
    };
        public final static int[] cardDrawableIds = { 
    0x7f020026
 };
        public final static int[] toolbarAttrIds = {
        0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f020065, 0x7f020067, 0x7f0200a5, 0x7f0200c6
    };
        public final static int[] imageAttrIds = {
        0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };
        public final static int[] spinnerAttrIds = {
        0x010102ac, 0x010102ad
    };
        public final static int[] menuAttrIds = {
        0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
    };
        /**
         * Keeping the ascending order means a new id goes in by value, which shifts the index of
         * every later entry. For example, adding an id between 0x7f020028 and 0x7f020056 moves the
         * last five ids up by one.
         */
        public final static int[] iconAttrIds = {
        0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f02000d, 0x7f02001f, 0x7f020020, 0x7f020028, 0x7f020056, 0x7f020085, 0x7f020086, 0x7f0200aa, 0x7f0200c5, 0x7f0200ff
    };
        public final static int[] progressAttrIds = {
        0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f0200b6, 0x7f0200d1
    };
        public final static int[] buttonAttrIds = {
        0x01010176, 0x010102c9, 0x7f0200ab
    };
        public final static int[] checkAttrIds = {
        0x7f0200ac, 0x7f0200af
    };
        public final static int[] textAttrIds = {
        0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f020046, 0x7f020055, 0x7f020060, 0x7f02007f, 0x7f020087, 0x7f02008f, 0x7f0200b9, 0x7f0200ba, 0x7f0200bf, 0x7f0200c0, 0x7f0200d2, 0x7f0200d7, 0x7f020105
    };
        public final static int[] shapeAttrIds = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x7f020074, 0x7f0200dc
    };
        /**
         * Holds 29 ids. The six consecutive ids 0x7f020057 through 0x7f02005c also appear in
         * drawableIds, at indices 5 to 10 here and 3 to 8 there.
         */
        public final static int[] fontAttrIds = {
        0x010100af, 0x01010140, 0x7f02003d, 0x7f020048, 0x7f020049, 0x7f020057, 0x7f020058, 0x7f020059, 0x7f02005a, 0x7f02005b, 0x7f02005c, 0x7f0200a2, 0x7f0200a3, 0x7f0200a4, 0x7f0200a7, 0x7f0200a8, 0x7f0200b4, 0x7f0200d3, 0x7f0200d4, 0x7f0200d5, 0x7f0200f1, 0x7f0200f2, 0x7f0200f3, 0x7f0200f4, 0x7f0200f5, 0x7f0200f6, 0x7f0200f7, 0x7f0200f8, 0x7f0200f9
    };
        public final static int[] seekBarAttrIds = {
        0x010100d4, 0x7f020034, 0x7f020035
    };
        /**
         * Has three entries, so its valid indices run from 0 to 2. 0x010100d0 also appears in
         * menuAttrIds and iconAttrIds.
         */
        public final static int[] rangeAttrIds = {
        0x010100d0, 0x010100f2, 0x010100f3
    };
    }
