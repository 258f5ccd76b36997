/*
 * Receives the dial-search presenter's answers: the matching people, or an error message.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.router.model.SNSearchItem;

import java.util.List;

public interface DialSearchView {

    /**
     * The people whose numbers hold numberKey.
     */
    void onSearchResult(List<SNSearchItem> contactList, String numberKey);

    void showError(String msg);
}
