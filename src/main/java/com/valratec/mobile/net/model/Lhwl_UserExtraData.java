/*
 * Plain holder of one role's state, with one getter and setter per field and nothing checked or
 * derived; an unset int reads 0 and an unset string reads null.
 */
package com.valratec.mobile.net.model;

/**
 * The role data a game hands to fhwf_SubmitExtendData.
 */
public class Lhwl_UserExtraData {
    /**
     * Stored exactly as given; this class gives no meaning to any of its values.
     */
    private int dataType;
    /**
     * roleId is text while serverId is an int, so the two kinds of id are set with different
     * types.
     */
    private String roleId;
    private String roleName;
    private int serverId;
    private String serverName;
    private int roleLevel;
    /**
     * An int, so amounts above 2147483647 cannot be held.
     */
    private int moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }
}
