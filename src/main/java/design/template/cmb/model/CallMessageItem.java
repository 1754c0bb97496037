package design.template.cmb.model;

/**
 * One call or message of the sample lists GlobalContentManager builds; date and time are texts.
 */
public class CallMessageItem {

    private String date;
    private String time;
    private String number;
    private String type;
    private String message;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
