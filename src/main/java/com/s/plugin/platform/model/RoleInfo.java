/*
 * Holds the role fields PlatformBase.setRoleInfo copies from the game's map; missing keys stay
 * null here.
 */
package com.s.plugin.platform.model;

/**
 * 角色信息
 *
 */
public final class RoleInfo {

    public final String roleName;
    public final String serverName;
    public final String serverId;

    public RoleInfo(String roleName, String serverName, String serverId) {
        this.roleName = roleName;
        this.serverName = serverName;
        this.serverId = serverId;
    }
}
