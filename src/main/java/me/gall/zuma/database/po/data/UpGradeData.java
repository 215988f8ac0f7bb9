/*
 * Holds one upgrade entry read from a row of sibling JSON values: id first, then description,
 * success rate, required money and required token count. Each value is stored as read and exposed
 * through plain getters and setters.
 */
package me.gall.zuma.database.po.data;

import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.database.po.Data;

/**
 * 升级表
 */
public class UpGradeData extends Data {

    /** 描述 */
    private String desc;

    /** 合成成功率 */
    private Integer successRate;

    /** 所需金币 */
    private Integer SecureMoney;

    /** 所需道具的数量 */
    private Integer SecureToken;

    /**
     * Reads five columns in fixed order by following next links. A shorter row leaves jsonValue
     * null, and the next read throws a NullPointerException.
     */
    @Override
    public void load(JsonValue jsonValue) {
        // id
        setId(jsonValue.asString());
        jsonValue = jsonValue.next;
        // desc
        setDesc(jsonValue.asString());
        jsonValue = jsonValue.next;
        // successRate
        setSuccessRate(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // secureMoney
        setSecureMoney(jsonValue.asInt());
        jsonValue = jsonValue.next;
        // secureToken
        setSecureToken(jsonValue.asInt());
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(Integer successRate) {
        this.successRate = successRate;
    }

    public Integer getSecureMoney() {
        return SecureMoney;
    }

    public void setSecureMoney(Integer secureMoney) {
        SecureMoney = secureMoney;
    }

    public Integer getSecureToken() {
        return SecureToken;
    }

    public void setSecureToken(Integer secureToken) {
        SecureToken = secureToken;
    }

}
