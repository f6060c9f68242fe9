/*
 * Stand-in for the channel SDK's role data: it keeps the fields that were set, by name.
 */
package com.ssy185.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData {
    final Map<String, Object> fields = new LinkedHashMap<>();

    public void setDataType(int dataType) {
        fields.put("dataType", dataType);
    }

    public void setServerID(int serverID) {
        fields.put("serverID", serverID);
    }

    public void setServerName(String serverName) {
        fields.put("serverName", serverName);
    }

    public void setRoleID(String roleID) {
        fields.put("roleID", roleID);
    }

    public void setRoleName(String roleName) {
        fields.put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        fields.put("roleLevel", roleLevel);
    }

    public void setMoneyNum(int moneyNum) {
        fields.put("moneyNum", moneyNum);
    }

    public void setRoleCreateTime(long roleCreateTime) {
        fields.put("roleCreateTime", roleCreateTime);
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        fields.put("roleLevelUpTime", roleLevelUpTime);
    }

    public void setVip(String vip) {
        fields.put("vip", vip);
    }
}
