/*
 * Defines decimal units (powers of 10) and binary units (powers of 2), each storing its size in
 * bytes as factor, and converts an amount between any two units by passing through bytes. UNITS
 * fixes the order in which the units are listed and looked up by index.
 */
package de.torrotra.data_unit_converter;

import java.text.DecimalFormat;

public final class Converter {

    /**
     * Factor is 1^1 = 1, and because the base is 1 the description stays empty.
     */
    public static final Unit BYTE = new Unit("Byte", "B", 1, 1);
    public static final Unit KILOBYTE = new Unit("Kilobyte", "kB", 10, 3);
    public static final Unit MEGABYTE = new Unit("Megabyte", "MB", 10, 6);
    public static final Unit GIGABYTE = new Unit("Gigabyte", "GB", 10, 9);
    public static final Unit TERABYTE = new Unit("Terabyte", "TB", 10, 12);
    public static final Unit PETABYTE = new Unit("Petabyte", "PB", 10, 15);
    public static final Unit KIBIBYTE = new Unit("Kibibyte", "KiB", 2, 10);
    public static final Unit MEBIBYTE = new Unit("Mebibyte", "MiB", 2, 10*2);
    public static final Unit GIBIBYTE = new Unit("Gibibyte", "GiB", 2, 10*3);
    public static final Unit TEBIBYTE = new Unit("Tebibyte", "TiB", 2, 10*4);
    public static final Unit PEBIBYTE = new Unit("Pebibyte", "PiB", 2, 10*5);
    /**
     * Order matters: the array index is used as the spinner position and as the saved selection,
     * so reordering changes which unit a stored index refers to.
     */
    public static final Unit[] UNITS = new Unit[]{BYTE, KILOBYTE, MEGABYTE, GIGABYTE, TERABYTE, PETABYTE, KIBIBYTE, MEBIBYTE, GIBIBYTE, TEBIBYTE, PEBIBYTE};

    /**
     * Scales to bytes and then to the target unit, e.g. 2 MiB to kB is 2 * 1048576 / 1000 =
     * 2097.152; all arithmetic is in double.
     */
    public static double convert(double given_value, Unit given_unit, Unit out_unit){
        return given_value*given_unit.factor/out_unit.factor;
    }


    public static final class Unit {
        public String name_full;
        public String name;
        public double factor;
        public String desc;

        /**
         * factor is base^exponent; desc depends only on whether base is 1, e.g. base 2 with
         * exponent 10 gives factor 1024 and desc "2^10 (=1,024) Bytes".
         */
        public Unit(String name_full, String name, int base, int exponent){
            this.name_full = name_full;
            this.name = name;
            factor = Math.pow(base, exponent);
            String abs = new DecimalFormat("#,##0").format(factor);
            desc = (base!=1 ? base + "^" + exponent + " (=" + abs + ") Bytes" : "");
        }
    }
}
