/*
 * Stores offline data: a best score, a list of pets, a list of item IDs, and per-stage counters of
 * runs without a particular drop, all saved and restored through libGDX Json. read builds new pet
 * and item arrays, but clears and refills noDropSumCount in place, so existing references to that
 * list see the loaded values.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.zuma.utils.Const;

public class OfflineEntity implements Json.Serializable,Const {
	private String bestScore; 
	private Array<String> itemArray;
	private Array<PetEntity> petArray;
	/**
	 * One counter per stage by position; setNoDropSumCount(int,int) can only overwrite positions
	 * that already exist.
	 */
	private Array<Integer> noDropSumCount =new Array<Integer>(); // 各关卡分别未掉落特定物品的次数
	
	public static final String scoreKey = "score"; 
	public static final String petArrayKey = "pets";
	public static final String itemKey = "items";
	
	public static final String BAODI = "noDropSumCount"; 
	
	/**
	 * petArray starts null, and write then emits an empty pets list.
	 */
	public OfflineEntity() {
		setBestScore(0);
		setItemArray(new Array<String>());
	}

	@Override
	public void write(Json json) {
		json.writeValue(scoreKey, bestScore);
		json.writeArrayStart(petArrayKey);
		if (petArray != null) {
			for (PetEntity petEntity : petArray) {
				json.writeObjectStart();
				// A null pet is written as an empty object, which read turns back into a null
				// entry, so positions survive a round trip.
				if (petEntity != null) {
					petEntity.write(json);
				}
				json.writeObjectEnd();
			}
		}
		json.writeArrayEnd();
		json.writeArrayStart(itemKey);
		if (itemArray != null) {
			for (String itemId : itemArray) {
				json.writeValue(itemId);
			}
		}
		json.writeArrayEnd();
		
		json.writeArrayStart(BAODI);
		for (Integer str : noDropSumCount) {
			json.writeValue(str);
		}
		json.writeArrayEnd();
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		setBestScore(jsonData.getInt(scoreKey,0));
		petArray = new Array<PetEntity>();
		JsonValue petValue = null;
		for (petValue = jsonData.getChild(petArrayKey); petValue != null; petValue = petValue.next) {
			if (petValue.child == null) {
				petArray.add(null);
				continue;
			}
			PetEntity petEntity = new PetEntity();
			petEntity.read(json,petValue);
			petArray.add(petEntity);
		}
		itemArray = new Array<String>();
		String itemId = null;
		JsonValue itemIdValue = null;
		for (itemIdValue = jsonData.getChild(itemKey); itemIdValue != null; itemIdValue = itemIdValue.next) {
			itemId = itemIdValue.asString();
    		// Null and empty IDs are dropped on load, so the list can come back shorter than it
    		// was written.
    		if (itemId != null & !"".equals(itemId)) {
    			itemArray.add(itemId);
    		}
		}
		
		noDropSumCount.clear();
		for (JsonValue str1 = jsonData.getChild(BAODI); str1 != null; str1 = str1.next) {
			noDropSumCount.add(str1.asInt());
		}
	}

	public int getBestScore() {
		return Integer.valueOf(bestScore);
	}

	public void setBestScore(int bestScore) {
		this.bestScore = String.valueOf(bestScore);
	}

	public Array<PetEntity> getPetArray() {
		return petArray;
	}

	public void setPetArray(Array<PetEntity> petArray) {
		this.petArray = petArray;
	}

	public Array<String> getItemArray() {
		return itemArray;
	}

	public void setItemArray(Array<String> itemArray) {
		this.itemArray = itemArray;
	}

    public Array<Integer> getNoDropSumCount() {
        return noDropSumCount;
    }

    public void setNoDropSumCount(Array<Integer> noDropSumCount) {
        this.noDropSumCount = noDropSumCount;
    }
    
    public void setNoDropSumCount(int indx, int sum)
    {
    	// libGDX Array.set requires indx to be below the current size, which read sets from the
    	// saved counters.
    	this.noDropSumCount.set(indx, sum);
    }
	
}
