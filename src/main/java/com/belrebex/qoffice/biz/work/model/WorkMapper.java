/*
 * Maps server structures to work page models and back. Announcements become notices by title, and
 * a card becomes the id and sort pair that is saved.
 */
package com.belrebex.qoffice.biz.work.model;

import com.belrebex.protocol.homepage.CardATO;
import com.belrebex.protocol.organnou.AnnouNewest;
import com.belrebex.qoffice.biz.work.model.worklist.WorkNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server structures into the work page's models and back.
 */
public class WorkMapper {

    public static final WorkMapper INSTANCE = new WorkMapper();

    /**
     * Null for a null list.
     */
    public List<WorkNotice> annousToVos(List<AnnouNewest> annous) {
        // A null input gives null, not an empty list, so callers must tell the two apart.
        if (annous == null) {
            return null;
        }
        List<WorkNotice> notices = new ArrayList<>();
        for (AnnouNewest annou : annous) {
            // Only the title is kept, and the announcements stay in their original order.
            notices.add(new WorkNotice(annou.getTitle()));
        }
        return notices;
    }

    public CardATO voToAce(HomeCardVo card) {
        // Only the card id and sort are sent, which is all a saved order needs.
        return new CardATO(card.getCardId(), card.getSort());
    }
}
