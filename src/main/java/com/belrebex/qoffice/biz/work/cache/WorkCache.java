/*
 * Stores the work-tab data in SharePrefsManager under keys that end with the logged-in org id, and
 * builds the request object sent with home page calls. Every save raises a global
 * current_version_code marker to at least 107. The version getters report 0 while that marker is
 * below 107 or the cached copy has no cards. The clear methods write version 0 back, so the next
 * request sends 0.
 */
package com.belrebex.qoffice.biz.work.cache;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.WorkATO;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.work.model.HomeWorkVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkVo;
import com.belrebex.uban.ClientConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkCache {

    /**
     * Org ids matched by isSpecialOrg, filled by an instance initializer in an anonymous HashSet
     * subclass; the field is public and mutable.
     */
    public static  final Set<Long> specialOrgIds=new HashSet<Long>(){
        {
            add(10L);
            add(14L);
            add(15L);
            add(16L);
            add(17L);
        }
    };

    //这里进行版本控制
    public static int roleVersion = 3;

    /**
     * The org id is read at each call, so after an org switch the same call reads another key,
     * e.g. org 15 reads work_data_vo15.
     */
    public static WorkVo getWorkData() {
        long orgId = LoginUserInfo.getInstance().getOrgId();
        return SharePrefsManager.getInstance().getBean("work_data_vo" + orgId, WorkVo.class);
    }

    public static HomeWorkVo getHomeWork() {
        long orgId = LoginUserInfo.getInstance().getOrgId();
        return SharePrefsManager.getInstance().getBean("home_work_vo" + orgId, HomeWorkVo.class);
    }

    public static WorkATO getMessageWork() {
        long orgId = LoginUserInfo.getInstance().getOrgId();
        return SharePrefsManager.getInstance().getBean("message_work_vo" + orgId, WorkATO.class);
    }

    /**
     * Never returns null: with no cached home data or no tag list it returns a new empty list.
     */
    public static List<String> getNewAppIds() {
        HomeWorkVo vo = getHomeWork();
        if (vo != null && vo.getTagNewAppIds() != null) {
            return vo.getTagNewAppIds();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * With nothing cached it does nothing; otherwise the saved version 0 makes the next
     * createRequestVo send hpVer 0.
     */
    public static void clearHomeVersion(){
        HomeWorkVo vo = getHomeWork();
        if (vo != null){
            vo.setVersion(0L);
            saveHomeWork(vo, LoginUserInfo.getInstance().getOrgId());
        }
    }

    public static void saveWorkData(WorkVo workData) {
        long orgId = LoginUserInfo.getInstance().getOrgId();
        SharePrefsManager.getInstance().put("work_data_vo" + orgId, workData);
        // Only raises the marker, so a value already above 107 is kept.
        if (SharePrefsManager.getGlobalInstance().getInt("current_version_code", 0) < 107) {
            SharePrefsManager.getGlobalInstance().put("current_version_code", 107);
        }
    }

    /**
     * The org id is passed in, while getHomeWork uses the logged-in org, so data saved for another
     * org is not read back until that org is logged in.
     */
    public static void saveHomeWork(HomeWorkVo workData, long orgId) {
        SharePrefsManager.getInstance().put("home_work_vo" + orgId, workData);
        if (SharePrefsManager.getGlobalInstance().getInt("current_version_code", 0) < 107) {
            SharePrefsManager.getGlobalInstance().put("current_version_code", 107);
        }
    }

    public static void saveMessageWork(WorkATO workData, long orgId) {
        SharePrefsManager.getInstance().put("message_work_vo" + orgId, workData);
        if (SharePrefsManager.getGlobalInstance().getInt("current_version_code", 0) < 107) {
            SharePrefsManager.getGlobalInstance().put("current_version_code", 107);
        }
    }

    /**
     * Keyed by user and org; getExpandStatus defaults to true when nothing was saved for that
     * pair.
     */
    public static void saveExpandStatus(boolean isExpand, long orgId) {
        long userId = LoginUserInfo.getInstance().getUserId();
        SharePrefsManager.getInstance().put("work_expand_status_" + userId + "_" + orgId, isExpand);
    }

    public static boolean getExpandStatus(long orgId) {
        long userId = LoginUserInfo.getInstance().getUserId();
        return SharePrefsManager.getInstance().getBoolean("work_expand_status_" + userId + "_" + orgId, true);
    }


    public static HRequestVo createRequestVo() {
        HRequestVo requestVo = new HRequestVo();
        LoginUserInfo loginInfo = LoginUserInfo.getInstance();
        requestVo.setOrgId(loginInfo.getOrgId());
        requestVo.setUid(loginInfo.getUid());
        requestVo.setMobile(loginInfo.getMobile());
        requestVo.setApiVer(16);
        requestVo.setHwToken(loginInfo.getHwToken());
        requestVo.setEcids(loginInfo.getEcids());
        requestVo.setOs("android");
        requestVo.setOrgType(ClientConfig.orgType);
        requestVo.setLanguage("zh_CN");
        requestVo.setAppVersion("1.2.5");
        // hpVer is 0 when the cached home data has no cards or the version marker is below 107.
        requestVo.setHpVer(getHomeVersion());
        Map<Long, UserOrgRoleInfo> rolesMaps = LoginUserInfo.getInstance().getOrgRoles();
        // Role ids are set only when the roles map has a non-empty role list for this org;
        // otherwise the request has none set here.
        if (rolesMaps != null) {
            UserOrgRoleInfo info = rolesMaps.get(requestVo.getOrgId());
            if (info != null && !CollectionUtils.isEmpty(info.getRoles())){
                if (info.getRoles().contains(1) && roleVersion == 2){
                    info.getRoles().add(4);
                }

                requestVo.setRoleIds(info.getRoles());
            }
        }
        return requestVo;
    }

    private static long getHomeVersion() {
        HomeWorkVo homeVo = WorkCache.getHomeWork();
        if (homeVo != null) {
            // Example: stored version 5 with no cards gives 0, and version 5 with cards also gives
            // 0 while current_version_code is still 0.
            if (homeVo.getCards() == null || homeVo.getCards().size() == 0) {
                return 0;
            }
            if (SharePrefsManager.getGlobalInstance().getInt("current_version_code", 0) < 107) {
                return 0;
            }
            return homeVo.getVersion();
        }
        return 0;
    }

    public static boolean isSpecialOrg(long orgId){
        return specialOrgIds.contains(orgId);
    }

    /**
     * The literal is the receiver of equals, so a null app id gives false instead of throwing; the
     * type must also be 1.
     */
    public static boolean isNewsShortcut(Shortcut shortcut) {
        return shortcut != null && "90368174".equals(shortcut.getAppId()) &&  1 == shortcut.getType();
    }

    public static boolean hasNoOrgs(){
        return CollectionUtils.isEmpty(LoginUserInfo.getInstance().getOrgs());
    }

    /**
     * Same rules as getHomeVersion, applied to the cached message work data.
     */
    public static long getMessageVersion() {
        WorkATO workATO = WorkCache.getMessageWork();
        if (workATO != null) {
            if (workATO.getCards() == null || workATO.getCards().size() == 0) {
                return 0;
            }
            if (SharePrefsManager.getGlobalInstance().getInt("current_version_code", 0) < 107) {
                return 0;
            }
            return workATO.getVersion();
        }
        return 0;
    }

    public static void clearMessageVersion() {
        WorkATO workATO = WorkCache.getMessageWork();
        if (workATO != null) {
            workATO.setVersion(0L);
            WorkCache.saveMessageWork(workATO, LoginUserInfo.getInstance().getOrgId());
        }
    }
}
