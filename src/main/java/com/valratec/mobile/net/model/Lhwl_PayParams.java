/*
 * A mutable order holder with no logic. A game fills the product, server, role, order id, user and
 * three extra fields through setters, and getters read them back. Nothing is validated, and any
 * field that is never set stays null. gameId and plat have setters only, so they cannot be read
 * back through this class.
 */
package com.valratec.mobile.net.model;

/**
 * The order a game hands to fhwf_Pay.
 */
public class Lhwl_PayParams {
    /**
     * Every field starts null and keeps whatever string the game passes, including empty values.
     */
    private String pruductId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String cpOrderId;
    private String ext1;
    private String ext2;
    private String ext3;
    private String userName;
    private String gameId;
    private String plat;

    public String getPruductId() {
        return pruductId;
    }

    public void setPruductId(String pruductId) {
        this.pruductId = pruductId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Set-only; the value is stored but no getter returns it.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Set-only, like gameId.
     */
    public void setPlat(String plat) {
        this.plat = plat;
    }
}
