/*
 * Declares invitation-code operations keyed by player id: reading a player's code, counting
 * invitations, and claiming inviter or invitee rewards. The redeem and invitee methods declare
 * checked exceptions for invalid codes, already-given rewards and self-invitation.
 */
package me.gall.sgp.sdk.service;

import me.gall.sgp.node.exception.AlreadRewardedException;
import me.gall.sgp.node.exception.InvalidCodeException;
import me.gall.sgp.node.exception.InviteSelfException;

public interface InvitationCodeService {
    // 兑换邀请码奖励
    void redeemReward(String code,String playerId, String channelId) throws InvalidCodeException, AlreadRewardedException, InviteSelfException;
    
    // 被邀请者获取邀请码上面记录的邀请者带来的奖励
    void getInviterReward(String playerId);
   
    // 被邀请者获取的被邀请奖励.
    void getInviteeReward(String code,String playerId) throws InvalidCodeException, AlreadRewardedException;
    
    public String getInvitationCode(String playerId);
    
    // 汇总统计接口, 总共邀请了多少人
    public int getInviteCount(String playerId);
    
    /**
     * Of the two inviter-side methods, only this one declares AlreadRewardedException;
     * getInviterReward declares none.
     */
    public void redeemInviterReward(String playerId) throws AlreadRewardedException;
}
