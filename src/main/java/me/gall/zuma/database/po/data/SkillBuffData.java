/*
 * Plain mutable holder for a buff name and two integers, lasts and ratio. It does not extend Data
 * and has no load, so only its constructors and setters fill it.
 */
package me.gall.zuma.database.po.data;

/**
 * 技能BUFF数据
 */
public class SkillBuffData {
	private String buffName;
	private Integer lasts;
	private Integer ratio;
	
	/**
	 * 技能BUFF.
	 */
	public SkillBuffData(){}
	
	/**
	 * 技能BUFF.
	 */
	public SkillBuffData(String buffName , Integer lasts , Integer ratio){
		// Stores the arguments as given, with no checks. The no-argument constructor leaves all
		// three fields null.
		this.buffName = buffName;
		this.lasts = lasts;
		this.ratio = ratio;
	}
	
	//<editor-fold defaultstate="collapsed" desc="Getter & Setter">
	public String getBuffName() {
		return buffName;
	}

	public void setBuffName(String buffName) {
		this.buffName = buffName;
	}

	public Integer getLasts() {
		return lasts;
	}

	public void setLasts(Integer lasts) {
		this.lasts = lasts;
	}

	public Integer getRatio() {
		return ratio;
	}

	public void setRatio(Integer ratio) {
		this.ratio = ratio;
	}
	
	//</editor-fold>

	@Override
	public String toString() {
		return "SkillBuffData [buffName=" + buffName + ", lasts=" + lasts
				+ ", ratio=" + ratio + "]";
	}
}
