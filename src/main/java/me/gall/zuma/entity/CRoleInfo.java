/*
 * Player record used by battles and rankings, with numbers such as level, VIP and fight power held
 * as strings. The constructor fills neutral defaults. init(RoleInfo) copies a full role and sums
 * fight power over its lineup, while init(PlayerPowerRankingInfo) copies a ranking entry with its
 * stored power and rank. Both return false when the first "|"-separated piece of the captain info
 * is empty or not a key of Database.petData. The static sort orders a list by fight power, highest
 * first.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import me.gall.game.zuma.xmj.entities.PlayerPowerRankingInfo;
import me.gall.game.zuma.xmj.entities.RoleInfo;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.utils.KUtils;

/**
 * 对战和排行中胡玩家信息
 *
 */
public class CRoleInfo {

	public static final String ROBORTID = "-1";
	private String playerId;
	private String name;
	private String level;
	private String vip;
	private Long monthCardExpiredTime;
	private String captainInfo;// 队长信息
	private String lineUpInfo;// 阵容信息
	private String otherInfo;// 其它信息
	private Integer status;
	private String money;
	private String rankIndex;
	/**
	 * init and sort parse this with Integer.parseInt, so it must stay a decimal integer string.
	 */
	private String fightPowSum ="0";

	private Boolean isFriend = false;

	public CRoleInfo() {
		playerId = "";
		name = "";
		level = "";
		vip = "0";
		monthCardExpiredTime = 0l;
		captainInfo = "";
		lineUpInfo = "";
		otherInfo = "";
		status = RoleInfo.STATUS_ENABLE;
		money = "";
		rankIndex = "";
		fightPowSum = "0";
		isFriend = false;

	}

	public boolean init(RoleInfo info) {
		// Fields stay unchanged on these early failures, but the later pet checks run after
		// copying, so a false return there leaves the copied values in place.
		if (info == null || info.getCaptainInfo() == null) {
			return false;
		}

		// The captain info is "|"-separated, and its first piece is a pet ID.
		String[] captainInfos = KUtils.SplitString(
				info.getCaptainInfo(), "|");
		if (captainInfos == null) {
			return false;
		}

		String petId = captainInfos[0];
		if (petId == null || "".equals(petId)
				|| Database.petData.get(petId) == null) {
			return false;
		}

		this.playerId = info.getPlayerId();
		this.name = info.getName();
		this.level = (info.getLevel()) + "";
		this.vip = (info.getVip()) + "";
		this.monthCardExpiredTime = (info.getMonthCardExpiredTime());
		this.captainInfo = info.getCaptainInfo();
		this.lineUpInfo = info.getLineUpInfo();
		this.otherInfo = info.getOtherInfo();
		this.status = info.getStatus();
		this.money = info.getMoney() + "";

		// Each row holds an edit ID at [0] and a level at [1]; rows with an empty ID are skipped.
		String [][]fightTeam = KUtils.getPetNumFromInfo(info.getLineUpInfo());
		for(int i = 0;i<fightTeam.length;++i){
			 String  str = fightTeam[i][0];
			if(str == null || str.equals("")){
				continue;
			}
			String edit =  fightTeam[i][0];
			String lv =  fightTeam[i][1];
			// Adds onto the current fightPowSum, which the constructor sets to "0": pets of power
			// 120 and 80 give "200". A second init on the same object adds onto the earlier total.
			fightPowSum =  String.valueOf(Integer.parseInt(fightPowSum)+PetEntity.getFightPow(edit, Integer.parseInt(lv)));
		}
		
		// The first lineup row must also name a known pet, and by this point the fields above are
		// already set.
		petId = fightTeam[0][0];
		if (petId == null || "".equals(petId)
				|| Database.petData.get(petId) == null) {
			return false;
		}
		fightPowSum = String.valueOf(fightPowSum);
		return true;
	}
	
	/**
	 * Copies every field before checking the captain pet, so a false return still leaves them
	 * filled. vip comes from the VIP level, and power and rank are turned into strings.
	 */
	public boolean init(PlayerPowerRankingInfo info) {
		if (info == null ){
			return false;
		}

		this.playerId = info.getPlayerId();
		this.name = info.getName();
		this.level = (info.getLevel()) + "";
		this.captainInfo = info.getCaptainInfo();
		this.fightPowSum = String.valueOf(info.getPower());
		this.rankIndex = String.valueOf(info.getPowerRanking());
		this.lineUpInfo = info.getLineUpInfo();
		this.vip = String.valueOf(info.getVipLevel());
		String[] captainInfos = KUtils
				.SplitString(captainInfo, "|");
		if (captainInfos == null) {
			return false;
		}
		String petId = captainInfos[0];
		if (petId == null || "".equals(petId)
				|| Database.petData.get(petId) == null) {
			return false;
		}

		return true;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public Long getMonthCardExpiredTime() {
		return monthCardExpiredTime;
	}

	public void setMonthCardExpiredTime(Long monthCardExpiredTime) {
		this.monthCardExpiredTime = monthCardExpiredTime;
	}

	public String getCaptainInfo() {
		return captainInfo;
	}

	public void setCaptainInfo(String captainInfo) {
		this.captainInfo = captainInfo;
	}

	public String getLineUpInfo() {
		return lineUpInfo;
	}

	public void setLineUpInfo(String lineUpInfo) {
		this.lineUpInfo = lineUpInfo;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public boolean isFriend() {
		return isFriend;
	}
	
	public String getFightPowSum() {
		return fightPowSum;
	}

	public void setFightPowSum(String fightPow) {
		this.fightPowSum = fightPow;
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public String getRankIndex() {
		return rankIndex;
	}

	public void setRankIndex(String rankIndex) {
		this.rankIndex = rankIndex;
	}

	@Override
	public String toString() {
		// rankIndex and fightPowSum are not included.
		return "CRoleInfo [playerId=" + getPlayerId() + ", name=" + getName()
				+ ", level=" + level + ", vip=" + vip
				+ ", monthCardExpiredTime=" + getMonthCardExpiredTime()
				+ ", captainInfo=" + getCaptainInfo() + ", lineUpInfo="
				+ getLineUpInfo() + ", otherInfo=" + getOtherInfo()
				+ ", status=" + getStatus() + ", money=" + getMoney()
				+ ", isfriend=" + isFriend() + "]";
	}
	 /**根据战斗力排序*/
	public static  void sort(Array<CRoleInfo> CRoleInfoList){
		 if(CRoleInfoList.size != 0) {
			 
				CRoleInfoList.sort(new Comparator<CRoleInfo>() {
					@Override
					public int compare(CRoleInfo role1, CRoleInfo role2) {
						int index =0;
						// Returns -1 when role1 has more power, so higher power sorts first, and
						// equal values give 0. For 500 against 300, the 500 entry comes first.
						if(Integer.parseInt(role1.getFightPowSum()) > Integer.parseInt(role2.getFightPowSum())){
							index = -1;
						} else if(Integer.parseInt(role1.getFightPowSum()) < Integer.parseInt(role2.getFightPowSum())){
							index = 1;
						}
						return index;
					}
				});
			 
		 }
	}
}
