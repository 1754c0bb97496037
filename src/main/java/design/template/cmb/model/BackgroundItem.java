/*
 * Serializable holder that pairs a background's title with an int resource id; the fields stay
 * null and 0 until the setters run.
 */
package design.template.cmb.model;

import java.io.Serializable;

public class BackgroundItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String backgroundTitleName;
    private int backgroundResId;

    /**
     * The accessors are named for a title, while the field they read and write is
     * backgroundTitleName.
     */
    public String getBackgroundTitle() {
        return backgroundTitleName;
    }

    public void setBackgroundTitle(String backgroundTitle) {
        this.backgroundTitleName = backgroundTitle;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }
}
