package cz.mimelio.beekeeper.model;

import android.graphics.Color;

/**
 * A year and its queen-marking colour by the international scheme: years ending 1 or 6 white,
 * 2 or 7 yellow, 3 or 8 red, 4 or 9 green, 5 or 0 blue.
 */
public class MarkingMother {
    private static final int[] COLORS = {Color.BLUE, Color.WHITE, Color.YELLOW, Color.RED, Color.GREEN};
    private static final String[] COLOR_NAMES = {"color_blue", "color_white", "color_yellow", "color_red", "color_green"};

    private Integer year;

    public MarkingMother(Integer year) {
        this.year = year;
    }

    public Integer getYear() {
        return year;
    }

    public int getColorInt() {
        return COLORS[year % 5];
    }

    /**
     * @return the name of the string resource with the colour's name
     */
    public String getColorNameResourceId() {
        return COLOR_NAMES[year % 5];
    }
}
