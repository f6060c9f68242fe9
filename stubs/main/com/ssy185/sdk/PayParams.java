/*
 * Stand-in for the channel SDK's payment request: it keeps the fields that were set, by name.
 */
package com.ssy185.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams {
    final Map<String, Object> fields = new LinkedHashMap<>();

    public void setServerId(String serverId) {
        fields.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        fields.put("serverName", serverName);
    }

    public void setRoleId(String roleId) {
        fields.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        fields.put("roleName", roleName);
    }

    public void setRoleLevel(int roleLevel) {
        fields.put("roleLevel", roleLevel);
    }

    public void setVip(String vip) {
        fields.put("vip", vip);
    }

    public void setProductId(String productId) {
        fields.put("productId", productId);
    }

    public void setProductName(String productName) {
        fields.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        fields.put("productDesc", productDesc);
    }

    public void setCoinNum(int coinNum) {
        fields.put("coinNum", coinNum);
    }

    public void setBuyNum(int buyNum) {
        fields.put("buyNum", buyNum);
    }

    public void setPrice(float price) {
        fields.put("price", price);
    }

    public void setExtension(String extension) {
        fields.put("extension", extension);
    }
}
