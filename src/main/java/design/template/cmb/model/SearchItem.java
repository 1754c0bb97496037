package design.template.cmb.model;

/**
 * One search result from the contacts, blocked calls or blocked messages.
 */
public class SearchItem {

    private String name;
    private String phone;
    private long date;

    public SearchItem(String name, String phone, long date) {
        this.name = name;
        this.phone = phone;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
