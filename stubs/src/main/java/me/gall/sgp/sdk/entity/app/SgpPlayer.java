/*
 * Stand-in for a class of the maker's platform SDK, which is not available. Written from the
 * callers in this project (only the properties they use), not from the original.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public class SgpPlayer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String userId;
    private String name;
    private int level;
    private long createTime;
    private int friendsMaxNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFriendsMaxNumber() {
        return friendsMaxNumber;
    }

    public void setFriendsMaxNumber(int friendsMaxNumber) {
        this.friendsMaxNumber = friendsMaxNumber;
    }

}
