/*
 * Holds one row of the fans list. FansEntity carries a list of these, and FansActivity hands that
 * list to FansListAdapter. All values, including the creation time, are kept as strings with no
 * parsing here.
 */
package com.seltanor.haimibuyer.workbench.entity;

import java.io.Serializable;

/**
 * 我的粉丝数据
 */
public class FansData implements Serializable {
    
    /**
     * Fields keep their capitalised names and are reached only through the getters and setters
     * below; being Serializable lets an instance be put into a Bundle or Intent extra.
     */
    private String FollowID;
    private String FanUID;
    private String FollowUID;
    private String Note;
    private String CreateTime;
    private String FanName;
    private String Avatar;
    
    public String getFollowID() {
        return FollowID;
    }
    public void setFollowID(String followID) {
        FollowID = followID;
    }
    public String getFanUID() {
        return FanUID;
    }
    public void setFanUID(String fanUID) {
        FanUID = fanUID;
    }
    public String getFollowUID() {
        return FollowUID;
    }
    public void setFollowUID(String followUID) {
        FollowUID = followUID;
    }
    public String getNote() {
        return Note;
    }
    public void setNote(String note) {
        Note = note;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    public String getFanName() {
        return FanName;
    }
    public void setFanName(String fanName) {
        FanName = fanName;
    }
    public String getAvatar() {
        return Avatar;
    }
    public void setAvatar(String avatar) {
        Avatar = avatar;
    }
    
}
