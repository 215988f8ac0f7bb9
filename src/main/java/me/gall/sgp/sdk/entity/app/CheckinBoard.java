/*
 * Data entity for a check-in board that overrides CheckinBox's accessors so every value lives in
 * this class's own fields. checkinBoardId and the deprecated checkinBoxId act as aliases: each
 * setter writes both fields, and each getter falls back to the other field when its own is null,
 * so old and new callers read the same identifier. The integer constants are the codes expected in
 * type.
 */
package me.gall.sgp.sdk.entity.app;

/**
 * 签到板
 *
 */
public class CheckinBoard extends CheckinBox {

    public static final int CHECKIN_TYPE_NORMAL = 1; //每次签到可领
    public static final int CHECKIN_TYPE_DAILY = 2; //按天领取，过期收回
    public static final int CHECKIN_TYPE_WEEKS = 3; //按周领取
    public static final int CHECKIN_TYPE_MONTH = 4; //按月领取
    public static final int CHECKIN_TYPE_CALENDAR = 5; //按自然周期领取

    /**
     * Older names for the same codes: NOMARL equals CHECKIN_TYPE_NORMAL and DAILY equals
     * CHECKIN_TYPE_DAILY; DELAY also has the value 2, so a comparison against type treats DELAY
     * and DAILY alike.
     */
    public static final int NOMARL = 1; //每次签到可领
    public static final int DAILY = 2; //按天领取，过期收回
    public static final int DELAY = 2; //延迟领取


    private static final long serialVersionUID = -6419354151565632210L;

    private String checkinBoardId; //签到版的唯一标识，同checkinBoxId
    /**
     * Alias of checkinBoardId; both setters assign the two fields together.
     */
    @Deprecated
    private String checkinBoxId;
    private String name; //签到板的名称
    /**
     * Expected to hold one of the CHECKIN_TYPE_ codes; setType stores any Integer, including null,
     * without checking.
     */
    private Integer type; //签到板领取奖励的方式

    private String reward; //每次领取的奖励(json字符串)
    private Integer maxCheckinTimes; //可最大签到领取的次数

    private String tag;

    private Long startTime; // 签到板的开始时间
    private Long endTime; // 签到板的过期时间

    private Integer resetTime; // 重置时间(仅按周、月)

    /**
     * Numeric id, separate from the string board identifier; toString prints both.
     */
    private Integer id;

    @Deprecated
    private String serverId;
    @Deprecated
    private String appId;

    /**
     * Each override stores the value in this class's field, not in CheckinBox's state.
     */
    @Override
    public Integer getResetTime() {
        return resetTime;
    }

    @Override
    public void setResetTime(Integer resetTime) {
        this.resetTime = resetTime;
    }

    @Override
    public Long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    @Deprecated
    public String getCheckinBoxId() {
        // Prefers the deprecated field and falls back otherwise; with checkinBoxId null and
        // checkinBoardId "b1", this returns "b1".
        return checkinBoxId == null ? checkinBoardId : checkinBoxId;
    }

    @Override
    @Deprecated
    public void setCheckinBoxId(String checkinBoxId) {
        // Writing both fields keeps the identifiers equal, so getCheckinBoardId returns the same
        // value afterwards.
        this.checkinBoxId = checkinBoxId;
        this.checkinBoardId = checkinBoxId;
    }

    @Override
    public String getCheckinBoardId() {
        // Prefers checkinBoardId; since both setters write both fields, the fallback matters only
        // when a field was filled without going through a setter, such as by field-level
        // deserialization.
        return checkinBoardId == null ? checkinBoxId : checkinBoardId;
    }

    @Override
    public void setCheckinBoardId(String checkinBoardId) {
        this.checkinBoardId = checkinBoardId;
        this.checkinBoxId = checkinBoardId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getType() {
        return type;
    }

    @Override
    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    @Deprecated
    public String getServerId() {
        return serverId;
    }

    @Override
    @Deprecated
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    @Deprecated
    public String getAppId() {
        return appId;
    }

    @Override
    @Deprecated
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getReward() {
        return reward;
    }

    @Override
    public void setReward(String reward) {
        this.reward = reward;
    }

    @Override
    public Integer getMaxCheckinTimes() {
        return maxCheckinTimes;
    }

    @Override
    public void setMaxCheckinTimes(Integer maxCheckinTimes) {
        this.maxCheckinTimes = maxCheckinTimes;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so a null alias shows as null here even
        // where its getter would fall back to the other field.
        return "CheckinBoard [id=" + id + ", checkinBoardId=" + checkinBoardId + ", checkinBoxId=" + checkinBoxId
                + ", name=" + name + ", type=" + type + ", serverId=" + serverId + ", appId=" + appId + ", reward="
                + reward + ", maxCheckinTimes=" + maxCheckinTimes + ", tag=" + tag + ", startTime=" + startTime
                + ", endTime=" + endTime +", resetTime="+ resetTime+"]";
    }
}
