package com.belrebex.qoffice.biz.work.model;

/**
 * An org's work data as cached.
 */
public class WorkVo {
}
