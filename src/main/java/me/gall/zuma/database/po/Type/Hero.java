/*
 * Lists the hero races, each with a fixed integer code from 1 to 6 returned by getValue. Each
 * constant gets its display name from the game's localisation bundle at the moment toString is
 * called. getValue(String) turns a stored name back into a constant and falls back to Human.
 */
package me.gall.zuma.database.po.Type;

import me.gall.zuma.OurGame;

/**
 * 种族类
 */
public enum Hero implements Race {
  Human(1) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("Tips_Hero_1");
	}
  },
  Fairy(2) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("Tips_Hero_2");
	}
  },
  Demon(3) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("Tips_Hero_3");
	}
  },
  Elf(4) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("Tips_Hero_4");
	}
  },
  ExpPet(5) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("Tips_Hero_5");
	}
  },
  ItemPet(6) {
	@Override
	public String toString() {
	  return OurGame.getInstance().bundle.get("升级材料");
	}
  };

  private int value;

  private Hero(int value) {
	this.value = value;
  }

  @Override
  public int getValue() {
	return this.value;
  }

  /**
   * The name must match a constant's spelling exactly. An unmatched name such as "Orc" throws
   * inside valueOf, is caught here, and yields Human.
   */
  public static Race getValue(String name) {
	Race race = null;
	try {
	  race = Enum.valueOf(Hero.class, name);
	} catch (IllegalArgumentException e) {
	  race = Hero.Human;
	}

	return race;
  }
}
