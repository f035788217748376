/*
 * A data holder carrying one e-mail template id, set and read through its accessors.
 */
package com.mitenia.aylasdk;

/**
 * Names the e-mail template the user service uses for account mails (confirmation, reset).
 */
public class AylaEmailTemplate {
    private String emailTemplateId;

    public String getEmailTemplateId() {
        return emailTemplateId;
    }

    public void setEmailTemplateId(String emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }
}
