/*
 * Turns an SDK Item into a shop entry, optionally with a percentage discount, and persists it with
 * libgdx Json. Prices are not held as plain ints. setPrice and setOriginalPrice store them through
 * Data.transIntToString, and the getters convert back with Data.deTransIntToString. originalPrice
 * keeps the undiscounted price; when it is absent on read, the current price is used instead.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.sgp.sdk.entity.app.Item;
import me.gall.zuma.database.po.Data;
import me.gall.zuma.utils.Const;

/**
 * @Description: 商城道具实体
 */
public class ShopEntity implements Json.Serializable, Const {
	/**
	 * 商品自定义id
	 */
	private static final String KEY_OF_SHOP_EDITID = "customId";
	/**
	 * 	物品ID
	 */
	private static final String KEY_OF_SHOP_ITEM_ID = "id";
    /**
	 * 数量
	 */
	private static final String KEY_OF_SHOP_NUM = "amount";
    /**
	 * 描述
	 */
	private static final String KEY_OF_SHOP_DEC = "description";
    /**
	 * 名称
	 */
	private static final String KEY_OF_SHOP_NAME = "name";
    /**
	 * 价格
	 */
	private static final String KEY_OF_SHOP_PRICE = "price";
    /**
	 * sgpay原价
	 */
	private static final String KEY_OF_SHOP_ORIGINAL_PRICE = "originalPrice";
    /**
	 * 价格单位
	 */
	private static final String KEY_OF_SHOP_PRICE_UNIT = "priceUnit";
	/**
	 * 道具品质
	 */
	private static final String KEY_OF_SHOP_QUALITY = "quality";
	/**
	 * 商品状态（true：可买；false：不可买）
	 */
	private static final String KEY_OF_SHOP_STATUS = "status";

	/**
	 * 商品ID
	 */
	private String itemID = "0";
	/**
	 * 自定义ID
	 */
	private int customId = 0;
    /**
	 * 数量
	 */
	private int amount = 0;
    /**
	 * 描述
	 */
	private String description;
    /**
	 * 名称
	 */
	protected String name;
    /**
	 * 价格
	 */
	private String price;
    /**
	 * sgp原价
	 */
	private String originalPrice;
    /**
	 * 价格单位
	 */
	protected String priceUnit;

    /**
	 * 品质
	 */
	protected int quality;

    /**
	 * 是否可购买（true：可买；false：不可买）
	 */
	private boolean status = true;

	public ShopEntity() {
	}

	/**
	 * Full-price entry: price and originalPrice both come from the item's price, and the item is
	 * marked buyable. customId must parse as an int, or Integer.parseInt throws.
	 */
	public void init(Item entity) {
		setItemID(entity.getItemId());
		setAmount(entity.getAmount());
		setCustomId(Integer.parseInt(entity.getCustomId()));
		setDescription(entity.getDescription());
		setName(entity.getName());
		setPrice(entity.getPrice());
        setOriginalPrice(entity.getPrice());
        setPriceUnit(entity.getPriceUnit());
		setQuality(entity.getQuality());

		setStatus(true);
	}
	
	/**
	 * 折扣计算
	 * @param discount int:折扣 例如：88为88折；1折为10，具体数值转换为任意一个两位数的整型结果
	 */
	public void init(Item entity,int discount){
		// 100 means no discount, so this defers to the full-price init.
		if(discount==100){
			init(entity);
		}else{
			setItemID(entity.getItemId());
			setAmount(entity.getAmount());
			setCustomId(Integer.parseInt(entity.getCustomId()));
			setDescription(entity.getDescription());
			setName(entity.getName());
			// The discounted price is rounded up: price 99 at discount 88 gives 99 × 88 / 100 =
			// 87.12, stored as 88. The product is formed in int arithmetic before dividing by
			// 100f.
			setPrice(MathUtils.ceil(entity.getPrice()*discount/100f));
            setOriginalPrice(entity.getPrice());
            setPriceUnit(entity.getPriceUnit());
			setQuality(entity.getQuality());
			setStatus(true);
		}
	}

	@Override
	public void write(Json json) {
		// Written keys mirror those read below; description and priceUnit are written as held,
		// including null.
		json.writeValue(KEY_OF_SHOP_ITEM_ID, getItemID());
		json.writeValue(KEY_OF_SHOP_EDITID, getCustomId());
		json.writeValue(KEY_OF_SHOP_NUM, getAmount());
		json.writeValue(KEY_OF_SHOP_DEC, getDescription());
		json.writeValue(KEY_OF_SHOP_NAME, getName());
		json.writeValue(KEY_OF_SHOP_PRICE, getPrice());
		json.writeValue(KEY_OF_SHOP_ORIGINAL_PRICE, getOriginalPrice());
		json.writeValue(KEY_OF_SHOP_PRICE_UNIT, getPriceUnit());
		json.writeValue(KEY_OF_SHOP_QUALITY, getQuality());
		json.writeValue(KEY_OF_SHOP_STATUS, isStatus());
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		setItemID(jsonData.getString(KEY_OF_SHOP_ITEM_ID, "0"));
		// Keys read without a default must be present; only id and originalPrice have fallbacks.
		setCustomId(jsonData.getInt(KEY_OF_SHOP_EDITID));
		setAmount(jsonData.getInt(KEY_OF_SHOP_NUM));
		setDescription(jsonData.getString(KEY_OF_SHOP_DEC));
		setName(jsonData.getString(KEY_OF_SHOP_NAME));
		setPrice(jsonData.getInt(KEY_OF_SHOP_PRICE));
        // An absent originalPrice falls back to the price set on the line above, so these two
        // lines must stay in this order.
        setOriginalPrice(jsonData.getInt(KEY_OF_SHOP_ORIGINAL_PRICE,getPrice()));
		setPriceUnit(jsonData.getString(KEY_OF_SHOP_PRICE_UNIT));
		setQuality(jsonData.getInt(KEY_OF_SHOP_QUALITY));
		setStatus(jsonData.getBoolean(KEY_OF_SHOP_STATUS));
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public int getCustomId() {
		return customId;
	}

	public void setCustomId(int editID) {
		this.customId = editID;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		// price is kept only in the Data string form, and a new instance holds null until setPrice
		// runs.
		return Data.deTransIntToString(price);
	}

	public void setPrice(int price) {
		this.price = Data.transIntToString(price);
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints the stored string forms of price and originalPrice, not their int values.
		return "ShopEntity [editID=" + customId + ", itemID=" + itemID
				+ ", name=" + name + ", description=" + description
				+ ", amount=" + amount + ", price=" + price + ", originalPrice=" + originalPrice
				+ ", priceUnit=" + priceUnit + ", quality=" + quality
				+ ", status=" + status + "]";
	}


	public int getOriginalPrice() {
		return Data.deTransIntToString(originalPrice);
	}

	public void setOriginalPrice(int originalPrice) {
        this.originalPrice = Data.transIntToString(originalPrice);
	}
}
