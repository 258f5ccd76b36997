package com.belrebex.router.service;

import com.belrebex.router.model.IUserVo;

import java.util.List;

/**
 * The directory, for other modules. Its calls block: make them off the main thread.
 */
public interface ContactService {

    List<IUserVo> queryUsersByUid(long uid);
}
