// Stand-in for TextDrawable's ColorGenerator, which no registry serves: picks a random colour from a short palette.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

public final class ColorGenerator {
    /** Material design 500-level colours. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548});

    private final int[] mColors;
    private final Random mRandom = new Random();

    private ColorGenerator(int[] colors) {
        mColors = colors;
    }

    public int getRandomColor() {
        return mColors[mRandom.nextInt(mColors.length)];
    }
}
