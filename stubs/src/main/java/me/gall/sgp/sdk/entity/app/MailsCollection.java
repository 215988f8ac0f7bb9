/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Written from the
 * callers in this project (only the properties they use), not from the original.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public class MailsCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    private Mail[] readedMails;
    private Mail[] unreadMails;

    public Mail[] getReadedMails() {
        return readedMails;
    }

    public void setReadedMails(Mail[] readedMails) {
        this.readedMails = readedMails;
    }

    public Mail[] getUnreadMails() {
        return unreadMails;
    }

    public void setUnreadMails(Mail[] unreadMails) {
        this.unreadMails = unreadMails;
    }

}
