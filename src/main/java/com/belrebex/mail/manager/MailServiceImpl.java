/*
 * Implements MailService by clearing the conversation-list entry that
 * AccountManager.updateMailConversation writes.
 */
package com.belrebex.mail.manager;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.router.service.MailService;

/**
 * The mail entry of the conversation list, kept with the user's settings.
 */
public class MailServiceImpl implements MailService {

    @Override
    public void clearMailConversation() {
        // Writes null under the same key AccountManager uses, leaving the entry empty.
        SharePrefsManager.getInstance().putString(AccountManager.MAIL_CONVERSATION, null);
    }
}
