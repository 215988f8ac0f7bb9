/*
 * A serializable bean of boxed fields: id, the single and ten-draw prices, the top quality and a
 * JSON text. Any of them is null while unset, so unboxing one into an int throws.
 */
package me.gall.game.zuma.xmj.entities;

import java.io.Serializable;

/**
 * A gacha box with its prices and the highest quality it can give.
 */
public class GachaBoxExt implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored or sent objects readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	// price of one draw
	private Integer price;
	// price of a ten-draw
	private Integer continuousPrice;
	/**
	 * Nothing here limits maxQuality or checks it against the cards in customData.
	 */
	private Integer maxQuality;
	// JSON array describing the cards shown
	private String customData;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getContinuousPrice() {
		return continuousPrice;
	}

	public void setContinuousPrice(Integer continuousPrice) {
		this.continuousPrice = continuousPrice;
	}

	public Integer getMaxQuality() {
		return maxQuality;
	}

	public void setMaxQuality(Integer maxQuality) {
		this.maxQuality = maxQuality;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

}
