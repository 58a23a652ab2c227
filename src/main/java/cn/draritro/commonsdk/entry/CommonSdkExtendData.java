/*
 * A mutable Serializable role record. Its toString gives the JSON that BaseChannelSdk's role,
 * level and extend reports send. org.json leaves out null fields, and a JSON error falls back to
 * Object's text.
 */
package cn.draritro.commonsdk.entry;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The game's role data for the role, level and extend reports.
 */
public class CommonSdkExtendData implements Serializable {
    /**
     * CommonSdkManger rejects a report when this or any other of the five fields is null or empty.
     */
    private String roleId;
    private String roleName;
    /**
     * Held as text, so a level of "2" is a string in the JSON, not a number.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;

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

    @Override
    public String toString() {
        try {
            return new JSONObject().put("roleId", roleId).put("roleName", roleName).put("roleLevel", roleLevel)
                    .put("serverId", serverId).put("serverName", serverName).toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}
