package com.belrebex.router.service;

/**
 * The mail module's entry in the conversation list, for other modules.
 */
public interface MailService {

    /**
     * Drops the mail entry; called when no mail account is left.
     */
    void clearMailConversation();
}
