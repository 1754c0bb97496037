/*
 * Declares call control: answer a ringing call, silence the ringer, end a call.
 */
package design.template.cmb.Interface;

public interface ITelephony {

    public void answerRingingCall();
    public void silenceRinger();

    boolean endCall();
}
