/*
 * A reward entry read from compact JSON (keys t, n, i) or built in code. The leading digit of its
 * eight-digit id selects pet data (2) or item data (6). `init` copies display fields from
 * `Database`. `handleAndSave` credits the player on `CoverScreen` and saves it through
 * `DaoFactory`. `enableAddItem` checks the caps of three currencies before crediting.
 */
package me.gall.gdx.sgt.po;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.NeedCompatible;
import me.gall.zuma.database.po.data.ItemData;
import me.gall.zuma.database.po.data.PetData;
import me.gall.zuma.entity.PackEntity;
import me.gall.zuma.entity.PetEntity;
import me.gall.zuma.state.dao.DaoFactory;

public class RewardItem implements Json.Serializable, NeedCompatible {
	public String des;
	public String name;
	public Integer quality;
	String editId;
	RewardItemType type;
	String iconFile;
	int iconId;
	/**
	 * Held as a decimal string; every read parses it and every write formats it, so `add` is a
	 * parse and format round trip.
	 */
	private String amount;
	private String version;
	private boolean isUnknown;

	public RewardItem() {
	}

	public RewardItem(RewardItemType type, int amount) {
		this.type = type;
		setAmount(amount);
		// No id is known yet, so there is nothing for init to look up.

	}

	public RewardItem(String editId, Integer quality, int amount) {
		this.type = RewardItemType.ITEM;
		this.editId = editId;
		this.quality = quality;
		setAmount(amount);
		init();
	}

	public void init() {

		// Integer division keeps the leading digit: "20000123" gives 2 (pet) and "60000001" gives
		// 6 (item). Any other digit matches no case and leaves the fields unchanged; a null or
		// non-numeric id throws `NumberFormatException`.
		switch (Integer.parseInt(editId) / 10000000)// 编号首位表示类型
		{
		case 2:
			/**
			 * 宠物
			 */
			PetData petData = Database.petData.get(editId);
			// The id must be present in `Database.petData`, since the result is used without a
			// null check.
			iconFile = petData.getIconPath();
			name = petData.getName();
			des = petData.getDescription();
			setVersion(petData.getVersion());
			setUnknown(petData.isUnknown());
			// The type is taken from the id, so it overrides any type given by the constructor or
			// the JSON "t" value.
			type = RewardItemType.PET;
			break;
		case 6:
			/**
			 * 物品
			 */
			ItemData item = Database.itemData.get(editId);
			iconFile = item.getIcon();
			name = item.getName();
			des = item.getDesc();
			setVersion(item.getVersion());
			setUnknown(item.isUnknown());
			type = RewardItemType.ITEM;
			break;
		}
	}

	public void handleAndSave() {
		int itemID = Integer.parseInt(editId);
		switch (itemID / 10000000)// 编号首位表示类型
		{
		case 2:
			/**
			 * 宠物
			 */
			for (int i = 0; i < getAmount(); i++) {
				PetEntity pet = new PetEntity(String.valueOf(itemID), "1");
				CoverScreen.player.addPet(pet);
			}
			break;
		case 6:
			/**
			 * 
			 * 物品
			 */
			// 铜钱6000 0001
			if (editId.equals("60000001")) {
				CoverScreen.player.addSilver(getAmount());
			}
			// 钻石6000 0002
			else if (editId.equals("60000002")) {
				CoverScreen.player.addIngot(getAmount());
			}
			// 友情值 6000 0003
			else if (editId.equals("60000003")) {
				CoverScreen.player.addFriendshipValue(getAmount());
			}
			// 经验 6000 0004
			else if (editId.equals("60000004")) {
				// Experience is held as a string, so it is parsed, summed and written back.
				CoverScreen.player.setExp(String
						.valueOf(Integer.parseInt(CoverScreen.player.getExp()) + getAmount()));
			} else {
				// Stacks onto an existing pack entry when the player already has this id;
				// otherwise it adds a new `PackEntity`.
				if (CoverScreen.player.isExit(editId)) {
					CoverScreen.player.addGood(getAmount(), editId);
				} else {
					CoverScreen.player.getPackArr().add(new PackEntity(editId, getAmount()));
				}
			}
			break;
		}
		// Saves under "role" after every branch, including ids whose leading digit matched no
		// case.
		DaoFactory.update("role", CoverScreen.player);
	}

	public boolean enableAddItem() {
		boolean enableAdd = true;
		// Only the three currency ids are checked against caps; experience, pets and other items
		// always return true.
		if (editId.equals("60000001")) {
			if (CoverScreen.player.isSilverExceedLimit(getAmount())) {
				enableAdd = false;
			} else {
				enableAdd = true;
			}
		} else if (editId.equals("60000002")) {
			if (CoverScreen.player.isIngotExceedLimit(getAmount())) {
				enableAdd = false;
			} else {
				enableAdd = true;
			}
		} else if (editId.equals("60000003")) {
			if (CoverScreen.player.isFriendshipValueExceedLimit(getAmount())) {
				enableAdd = false;
			} else {
				enableAdd = true;
			}
		}
		return enableAdd;
	}

	public String getItemName() {
		// Stays "" for ordinary items and for pets missing from `Database`; only the four currency
		// ids and known pets get a name.
		String itemName = "";
		switch (Integer.parseInt(editId) / 10000000)// 编号首位表示类型
		{
		case 6:
			// 铜钱6000 0001
			if (editId.equals("60000001")) {
				itemName = OurGame.bundle.get("String_Silver");
			}
			// 钻石6000 0002
			else if (editId.equals("60000002")) {
				itemName = OurGame.bundle.get("String_Ingot");
			}
			// 友情值 6000 0003
			else if (editId.equals("60000003")) {
				itemName = OurGame.bundle.get("String_FriendshipValue");
			}
			// 经验 6000 0004
			else if (editId.equals("60000004")) {
				itemName = OurGame.bundle.get("String_EXP");
			}
			break;
		case 2:
			/**
			 * 宠物
			 */
			PetData petData = Database.petData.get(editId);
			if (petData != null) {
				itemName = petData.getName();
			}
			break;
		}
		return itemName;
	}

	public void fromJson(JsonValue json) {
		// "t" is an ordinal of `RewardItemType` (0 MONEY … 4 EXP); a value outside 0–4 throws.
		this.type = RewardItemType.values()[json.getInt("t")];
		setAmount(json.getInt("n"));
		editId = json.getString("i");
		// `init` needs `editId`, so it must run after "i" is read.
		init();
	}

	public static Array<RewardItem> GetItem(String json) {
		try {
			JsonReader reader = new JsonReader();

			Array<RewardItem> array = new Array<RewardItem>();
			JsonValue value = reader.parse(json);
			// Walks the top-level children of the parsed value: `[{"t":2,"n":3,"i":"60000005"}]`
			// yields one item with amount 3.
			for (JsonValue buffValue = value.child; buffValue != null; buffValue = buffValue.next) {
				RewardItem item = new RewardItem();

				item.fromJson(buffValue);
				array.add(item);
			}
			return array;
		} catch (SerializationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure while parsing or looking up ids returns null, not a partial array.
		return null;
	}

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Deserialising through `Json` uses the same t, n and i keys as `GetItem`.
		fromJson(jsonData);
	}

	public void setAmount(int amount) {
		this.amount = String.valueOf(amount);
	}

	public RewardItemType getType() {
		return type;
	}

	public int getAmount() {
		return Integer.parseInt(amount);
	}

	public Drawable getItemIcon() {
		Drawable icon;
		// Unknown entries always show the question-mark head icon, whatever `iconFile` holds.
		if (isUnknown) {
			icon = MainScreen.skin.getDrawable("icon/head/wenhao");
		} else {
			icon = MainScreen.skin.getDrawable(iconFile);
		}
		return icon;
	}

	public void add(int amount) {
		setAmount(getAmount() + amount);
	}

	public String getEditId() {
		return editId;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public boolean isUnknown() {
		return isUnknown;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUnknown(boolean isUnknown) {
		this.isUnknown = isUnknown;
	}
}
