/*
 * Checks that a SectionIndexer sorts the list it is given in place, with Latin and pinyin names
 * together by letter and other names last, and that its section lookups follow that order.
 */
package com.belrebex.core.widget.letter;

import static org.junit.Assert.assertEquals;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SectionIndexerTest {

    private static UserVo user(String name) {
        UserVo user = new UserVo();
        user.name = name;
        return user;
    }

    @Test
    public void sortsTheCallersListByPinyinWithOtherNamesLast() {
        List<UserVo> users = new ArrayList<>();
        for (String name : new String[] {"123", "张三", "bob", "阿强", "白雪"}) {
            users.add(user(name));
        }
        SectionIndexer indexer = new SectionIndexer(users);
        StringBuilder order = new StringBuilder();
        for (UserVo user : users) {
            order.append(user.getName()).append(' ');
        }
        assertEquals("阿强 白雪 bob 张三 123 ", order.toString());
        // Sections are numbered in order of appearance: A is 0 and B is 1, starting at index 1.
        // bob at index 2 joins B, so no section starts there. Index 4 opens #, and Q has no
        // section.
        assertEquals(1, indexer.getSectionForLetter("B"));
        assertEquals(1, indexer.getPositionForSection(1));
        assertEquals(-1, indexer.getSectionStartingAt(2));
        assertEquals("#", indexer.getSectionLetter(indexer.getSectionStartingAt(4)));
        assertEquals(-1, indexer.getSectionForLetter("Q"));
    }
}
