package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * An org's work data as cached.
 */
public class WorkVo {

    private List<HomeCardVo> cards;
}
