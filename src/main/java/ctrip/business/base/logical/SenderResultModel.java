package ctrip.business.base.logical;

/**
 * What a send was given: its token, and whether its values passed the check so it can be sent.
 */
public class SenderResultModel {

    /**
     * Both fields are final: a send's token and check result never change once made.
     */
    private final String token;
    private final boolean canSender;

    public SenderResultModel(String token, boolean canSender) {
        this.token = token;
        this.canSender = canSender;
    }

    public String getToken() {
        return token;
    }

    public boolean isCanSender() {
        return canSender;
    }
}
