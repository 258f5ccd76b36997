/*
 * Sorts a list by pinyin and records where each initial letter first appears; LetterView draws the
 * sections, and callers map letters to list positions through them. The list is reordered in
 * place, so it must allow set, and updateIndexer must run again after the list changes.
 */
package com.belrebex.core.widget.letter;

import com.belrebex.component.utils.pinyin.PinyinUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * Letter sections of a list of users. It keeps the caller's list and, on each update, sorts it by
 * the pinyin of the names; names that do not start with a letter go to the section "#".
 */
public class SectionIndexer {

    private final List<?> items;
    /**
     * Reads the name to index from one item; a null name gives empty pinyin and so the section #.
     */
    private final Function<Object, String> nameOf;
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();

    public SectionIndexer(List<UserVo> users) {
        this(users, user -> ((UserVo) user).getName());
    }

    /**
     * The sections of another list, by the names that nameOf reads from its items.
     */
    protected SectionIndexer(List<?> items, Function<Object, String> nameOf) {
        this.items = items;
        this.nameOf = nameOf;
        updateIndexer();
    }

    public void updateIndexer() {
        // false sorts before true, so letter names come first and # names last, each group ordered
        // by pinyin; the sort is stable, so items with equal pinyin keep their order.
        Collections.sort(items, Comparator.comparing((Object item) -> "#".equals(letterOf(item)))
                .thenComparing(item -> PinyinUtils.toPinyin(nameOf.apply(item))));
        sections.clear();
        positions.clear();
        // The list is sorted, so each letter's items are contiguous and its first index starts the
        // section; LISI, WANGWU, ZHANGSAN, 123 give sections L, W, Z, # at 0, 1, 2, 3.
        for (int i = 0; i < items.size(); i++) {
            String letter = letterOf(items.get(i));
            if (!sections.contains(letter)) {
                sections.add(letter);
                positions.add(i);
            }
        }
    }

    private String letterOf(Object item) {
        String pinyin = PinyinUtils.toPinyin(nameOf.apply(item));
        char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        // toPinyin upper-cases Latin letters, so "alice" falls under A; digits and other
        // characters fall under #.
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * The letters that have users, in list order.
     */
    public List<String> getSections() {
        // The live list, refilled by each update, not a copy.
        return sections;
    }

    /**
     * The section of a letter, or -1.
     */
    public int getSectionForLetter(String letter) {
        return sections.indexOf(letter);
    }

    /**
     * The position of a section's first user, or -1.
     */
    public int getPositionForSection(int section) {
        return section >= 0 && section < positions.size() ? positions.get(section) : -1;
    }

    /**
     * The section that starts at position, or -1 when the position is not the first of a section.
     */
    public int getSectionStartingAt(int position) {
        return positions.indexOf(position);
    }

    public String getSectionLetter(int section) {
        return sections.get(section);
    }
}
