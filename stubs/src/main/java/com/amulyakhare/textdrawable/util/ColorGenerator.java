// Stand-in for the TextDrawable library's ColorGenerator (not served here): picks a colour from a
// fixed palette by the key's hashCode, so the same key always gets the same colour.
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;

/**
 * Only MATERIAL is here; the library also offers DEFAULT, create() and getRandomColor().
 */
public class ColorGenerator {

    /** Material design 300/400 shades, all dark enough for white text. */
    public static ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd,
            0xff7986cb, 0xff42a5f5, 0xff29b6f6, 0xff26c6da,
            0xff26a69a, 0xff66bb6a, 0xff9ccc65, 0xffffa726,
            0xffff7043, 0xff8d6e63, 0xff78909c
    ));

    private final List<Integer> colors;

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        int index = Math.abs(key.hashCode() % colors.size());
        return colors.get(index);
    }
}
