package design.template.cmb.Database.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;

/**
 * The columns every table shares: who (NAME, NUMBER) and when (DATE). The DAOs assign the public
 * fields; the selected flag is not stored and only marks rows ticked in a list.
 */
public abstract class Number_Record extends Model implements Serializable {
    private static final long serialVersionUID = 1L;

    @Column(name = "NAME")
    public String name;
    @Column(name = "NUMBER")
    public String number;
    @Column(name = "DATE")
    public long date;

    private transient boolean isSelected;

    public Number_Record() {
        super();
    }

    public Number_Record(String number, String name, long date) {
        super();
        this.number = number;
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public long getDate() {
        return date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
