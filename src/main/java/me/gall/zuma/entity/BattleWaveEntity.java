/*
 * One battle wave, holding its enemy team behind a plain getter and setter.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;

public class BattleWaveEntity {

	Array<EnemyEntity> entityTeam;


	public Array<EnemyEntity> getEntityTeam() {
		return entityTeam;
	}

	public void setEntityTeam(Array<EnemyEntity> entityTeam) {
		this.entityTeam = entityTeam;
	}

}
