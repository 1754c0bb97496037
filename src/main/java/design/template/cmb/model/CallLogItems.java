package design.template.cmb.model;

/**
 * A name and number pair of the sample call log list GlobalContentManager builds.
 */
public class CallLogItems {

    private String name;
    private String number;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
