/*
 * Serializable holder for a user's role choice on a trace instance: the user id, the list of roles
 * offered, and the selected and default role values.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;
import java.util.List;

public class TraceInstanceRoleModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realUserId; // 用户id
    private List<TraceUserRoleModel> roleList; // 界面角色列表
    private String selectedRole; // 选中角色
    private String defaultRole; // 默认角色
    
    
    /**
     * Stored by reference; nothing checks that selectedRole or defaultRole is present in this
     * list.
     */
    public List<TraceUserRoleModel> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<TraceUserRoleModel> roleList) {
        this.roleList = roleList;
    }

    public String getRealUserId() {
        return realUserId;
    }

    public void setRealUserId(String realUserId) {
        this.realUserId = realUserId;
    }

    public String getSelectedRole() {
        return selectedRole;
    }

    /**
     * Accepts any String, including null; it does not fall back to defaultRole.
     */
    public void setSelectedRole(String selectedRole) {
        this.selectedRole = selectedRole;
    }

    public String getDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole) {
        this.defaultRole = defaultRole;
    }

}
