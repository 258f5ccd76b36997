package com.belrebex.router.model;

/**
 * A call record, as other modules see one. Only ImDataRepository names it, in methods nothing calls.
 */
public interface IPhoneRecordVo {
}
