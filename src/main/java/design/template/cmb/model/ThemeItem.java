/*
 * Mutable holder of three ints, back_off, back_on and color; all are set at construction and each
 * can be changed through its own setter.
 */
package design.template.cmb.model;

public class ThemeItem {

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the setters.
     */
    int back_off, back_on;
    int color;

    public ThemeItem(int back_off, int back_on, int color) {
        this.back_off = back_off;
        this.back_on = back_on;
        this.color = color;
    }

    public int getBack_off() {
        return back_off;
    }

    public void setBack_off(int back_off) {
        this.back_off = back_off;
    }

    public int getBack_on() {
        return back_on;
    }

    public void setBack_on(int back_on) {
        this.back_on = back_on;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
