/*
 * Keeps one player's main campaign progress and turns battle results into stage unlocks, saving,
 * and tracking events. Stages are indexed as chapter*10+section across 100 slots. Daily counters
 * are indexed as that stage index*3+difficulty across 300 slots. calcWin and calcWinForMopUp read
 * the currently selected chapter, section and difficulty, so these must be set before either call.
 * refreshtState, refreshLockState and ChapterNum derive unlocks, locks and the current chapter
 * from fightState, and write/read move all state through libGDX Json.
 */
package me.gall.zuma.entity;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import me.gall.gdx.sgt.TaskSvc;
import me.gall.gdxx.GGdx;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.MainBattleWayData;
import me.gall.zuma.jsonUI.common.ChooseBattleFriend;
import me.gall.zuma.state.dao.DaoFactory;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.TimeUtilsExt;

/**
 * 用于记录玩家状态的类
 */
public class MainBattleWayEntity implements Json.Serializable, Const {
	private static final String KEY_OF_MAINBATTLEWAY_CHAPTER = "chapter";
	private static final String KEY_OF_MAINBATTLEWAY_SECTION = "section";
	private static final String KEY_OF_MAINBATTLEWAY_DIFFERENT = "different";
	private static final String KEY_OF_MAINBATTLEWAY_FIGHTSTATE = "fightState";
	private static final String KEY_OF_MAINBATTLEWAY_LASTFIGHTDIFF = "lastFightDiff";
	private static final String KEY_OF_MAINBATTLEWAY_FIGHTNUMFORDAY = "fightNumForDay";
	private static final String KEY_OF_MAINBATTLEWAY_STATE_REWARD = "state_reward";
	private static final String KEY_OF_MAINBATTLEWAY_STATE_LASTCLEARDATE = "lastClearDate";
	/**
	 * The 300 VIP-related counters are saved under this key.
	 */
	private static final String KEY_OF_MAINBATTLEWAY_RESERT_EX = "resertBattleNumEX";

	private static final String KEY_OF_MAINBATTLEWAY_ISHASNEWSCTION = "isHasNewSction";

	/**
	 * Current chapter, section and difficulty are kept as decimal strings and converted to Integer
	 * on every get and set.
	 */
	private String state_chapter;
	private String state_section;
	private String state_different;
	/**
	 * Per-stage progress as strings: -1 is locked, 0 is open but not cleared, and 1 to 3 is the
	 * highest cleared difficulty plus one. calcWin caps it at 3.
	 */
	private String[] fightState;
    /**
     * Per-stage lock flags; refreshLockState only ever sets entries 20, 50, 60 and 90.
     */
    private boolean[] isLock;
	/**
	 * Per-stage last chosen difficulty, 0 to 2; setLastFightDiff clamps larger values to 2.
	 */
	private String[] lastFightDiff;
	/**
	 * Daily win counts per stage and difficulty, indexed (chapter*10+section)*3+difficulty. For
	 * example, chapter 1, section 2, difficulty 1 gives 37.
	 */
	private String[] fightNumForDay;
	/**
	 * Ten reward flags, all false after initData.
	 */
	private boolean[] state_reward;
	/**
	 * Set to the current time by initData; read falls back to 0 when the key is absent.
	 */
	private Long lastClearDate;
	/**
	 * Integer counters in the same 300-slot layout as fightNumForDay, zeroed together with it by
	 * initData and clearDate.
	 */
	private int[] clearFightNumForDayWithVip;
	// 玩家是否还有新的关卡没打
	private boolean isHasNewSction = false;
	// 判断玩家是否为通关，给新手教学使用的
	private boolean isFly = false;
	// 判断是否为新开放，给新手教学使用
	private boolean isOpen = false;
	
	private int chapterNum=0;//当前的章的总数
	private int sectionNum=0;//当前的节的总数
	private int openType=0;//点击章节的序列号
	public MainBattleWayEntity() {
		// 初始化基本数据
		initData();
	}

	// 初始化数据
	public void initData() {
		// 设置当前关卡为1-1
		setState_chapter(0);
		setState_section(0);
		setState_different(0);
		// These sizes fix the ranges used everywhere else: 100 stages (10 chapters of 10
		// sections), 300 stage-difficulty slots and 10 reward flags. read fills these arrays in
		// place, so they must exist before it runs.
		fightState = new String[100];
		isLock     = new boolean[100];
		lastFightDiff = new String[100];
		fightNumForDay = new String[300];
		state_reward = new boolean[10];
		clearFightNumForDayWithVip = new int[300];
		// Only stage 0 starts open (0) and all others start locked (-1), which is the frontier
		// that refreshtState, ChapterNum and calcWin search for.
		for (int i = 0; i < 100; i++) {
            if(i == 0){//第一关默认为已解锁，其余关卡默认未解锁
                setFightState(i, 0);
            }else{
                setFightState(i, -1);
            }
			setLastFightDiff(i, 0);
			setFightNumForDay(i, 0);
			clearFightNumForDayWithVip[i] = 0;
			isLock[i]=false;
		}
		// This pass covers all 300 daily slots, including indexes 100 to 299 that the first loop
		// does not reach.
		for (int i = 0; i < 300; i++) {
			setFightNumForDay(i, 0);
			clearFightNumForDayWithVip[i] = 0;
		}
		for (int i = 0; i < state_reward.length; i++) {
			state_reward[i] = false;
		}
		lastClearDate = TimeUtilsExt.getCurrentTime();
	}

	public void setState_chapter(String state_chapter) {
		this.state_chapter = state_chapter;
	}

	public Integer getState_chapter() {
		return Integer.valueOf(state_chapter);
	}
	

	public boolean[] getIsLock() {
		return isLock;
	}

	/**
	 * No bounds check here, unlike the fight-state accessors; index must be 0 to 99.
	 */
	public boolean getIsLock(int index) {
		return isLock[index];
	}
	

	public void setIsLock(boolean[] isLock) {
		this.isLock = isLock;
	}

	public boolean isFly() {
		return isFly;
	}

	public void setIsFly(boolean isFly) {
		this.isFly = isFly;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setState_chapter(Integer state_chapter) {
		this.state_chapter = String.valueOf(state_chapter);
	}

	public Integer getState_section() {
		return Integer.valueOf(state_section);
	}
	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public int getSectionNum() {
		return sectionNum;
	}

	public void setSectionNum(int sectionNum) {
		this.sectionNum = sectionNum;
	}

	public void setState_section(Integer state_section) {
		this.state_section = String.valueOf(state_section);
	}

	public Integer getState_different() {
		return Integer.valueOf(state_different);
	}

	public void setState_different(Integer state_different) {
		this.state_different = String.valueOf(state_different);
	}

	public String[] getFightState() {
		return fightState;
	}

	/**
	 * Out-of-range indexes, such as 100 just past the last stage, read as 0 rather than -1, so
	 * callers looking for a locked stage there find none.
	 */
	public int getFightState(int index) {
		if (fightState == null || index < 0 || index >= fightState.length)
			return 0;
		return Integer.valueOf(fightState[index]);
	}

	public void setFightState(int index, int value) {
		if (fightState == null || index < 0 || index >= fightState.length)
			return;
		this.fightState[index] = String.valueOf(value);
	}

	public String[] getLastFightDiff() {
		return lastFightDiff;
	}
	public void setLastFightDiff(String[] lastFightDiff) {
		this.lastFightDiff = lastFightDiff;
	}
	public int getLastFightDiff(int index) {
		if (lastFightDiff == null || index < 0 || index >= lastFightDiff.length)
			return 0;
		return Integer.valueOf(lastFightDiff[index]);
	}

	public void setLastFightDiff(int index, int value) {
		if (lastFightDiff == null || index < 0 || index >= lastFightDiff.length)
			return;
		// For example, passing 3 stores 2, while 0 to 2 are kept as given.
		if (value > 2) {
			value = 2;
		}
		this.lastFightDiff[index] = String.valueOf(value);
	}

	public int getFightNumForDay(int index) {
		if (fightNumForDay == null || index < 0 || index >= fightNumForDay.length)
			return 0;

		return Integer.valueOf(fightNumForDay[index]);
	}

	public void setFightNumForDay(int index, int value) {
		if (fightNumForDay == null || index < 0 || index >= fightNumForDay.length)
			return;
		this.fightNumForDay[index] = String.valueOf(value);
	}

	public boolean[] getState_reward() {
		return state_reward;
	}

	public void setState_reward(boolean[] state_reward) {
		this.state_reward = state_reward;
	}

	public Long getLastClearDate() {
		return lastClearDate;
	}

	public void setLastClearDate(Long lastClearDate) {
		this.lastClearDate = lastClearDate;
	}

	public int[] getClearFightNumForDayWithVip() {
		return clearFightNumForDayWithVip;
	}

	public void setClearFightNumForDayWithVip(int[] clearFightNumForDayWithVip) {
		this.clearFightNumForDayWithVip = clearFightNumForDayWithVip;
	}

	/**
	 * Zeroes both 300-slot daily counters; lastClearDate is not changed here.
	 */
	public void clearDate() {
		for (int i = 0; i < 300; i++) {
			setFightNumForDay(i, 0);
			clearFightNumForDayWithVip[i] = 0;
		}
	}

	// 计算胜利后的数据
	public void calcWin() {
		// Reset first so that the flag only reports an unlock made by this win.
		isHasNewSction = false;

		/**
		 * 计算当前的关卡ID执行次数
		 */
		setFightNumForDay((getState_chapter() * 10 + getState_section()) * 3 + getState_different(), getFightNumForDay((getState_chapter() * 10 + getState_section()) * 3 + getState_different()) + 1);

		/**
		 * 如果是打的是新章节的新难度 计算fightState
		 */
		if (getState_different() + 1 > getFightState(getState_chapter() * 10 + getState_section())) {
			// The state rises only when this difficulty is above the best cleared so far. For
			// example, state 1 plus a win on difficulty 1 gives 2, while a later win on difficulty
			// 0 leaves it at 2.
			setFightState(getState_chapter() * 10 + getState_section(), getState_different() + 1);
			// isFly marks a newly cleared difficulty, but only outside the tutorial.
			if(!OurGame.isInTutorial()){//如果正在引导中，就不用高亮3级区域了
				setIsFly(true);
			}
			// The next difficulty becomes the stage's last chosen one, clamped to 2 after clearing
			// difficulty 2.
			setLastFightDiff(getState_chapter() * 10 + getState_section(), getState_different() + 1 > 2 ? 2 : getState_different() + 1);
		}

		// A state of exactly 1 (lowest difficulty cleared) is the only case that opens a following
		// stage.
		if (getFightState(getState_chapter() * 10 + getState_section()) > 3) {
			setFightState(getState_chapter() * 10 + getState_section(), 3);
		} else if (getFightState(getState_chapter() * 10 + getState_section()) == 1) {
			// In chapters 0 to 8, sections 0 to 8 open the next section of the same chapter, and
			// section 9 opens section 0 of the next chapter.
			if (getState_chapter() != 9) {
				if (getState_section() < 9) { //本章未打完
					// Only a still-locked stage is opened, so repeat wins never reset a stage that
					// is already open.
					if (getFightState(getState_chapter() * 10 + getState_section() + 1) == -1) {
						setFightState(getState_chapter() * 10 + getState_section() + 1, 0);
						setLastFightDiff(getState_chapter() * 10 + getState_section() + 1, 0);
					}
				} else { //进入下章
					if (getState_chapter() < 9) {
						// Entering a new chapter also needs the player level to reach the LimitLV
						// of that chapter's first stage. If it falls short, the stage stays
						// locked, and refreshtState applies the same level check later.
						MainBattleWayData stageData = Database.mainBattleWayData.get(KUtils.getStageID(getState_chapter() + 1, 0, 0));
						if (getFightState((getState_chapter() + 1) * 10) == -1 && Integer.parseInt(CoverScreen.player.getLv()) >= stageData.getLimitLV()) {
							setFightState((getState_chapter() + 1) * 10, 0);
							setLastFightDiff((getState_chapter() + 1) * 10, 0);
							isHasNewSction = true;
						}
					}
				}
			} else { //最后一章
				// In chapter 9, section 9 leads to index 100, which is out of range, so
				// getFightState returns 0 and nothing opens.
				if (getFightState(getState_chapter() * 10 + getState_section() + 1) == -1) {
					setFightState(getState_chapter() * 10 + getState_section() + 1, 0);
					setLastFightDiff(getState_chapter() * 10 + getState_section() + 1, 0);
				}
			}
		}

		// Saving happens right after the progress update, before any logging or task reporting.
		DaoFactory.update("mainbattleway", this);

		/* 设置通关的埋点 */
		MainBattleWayData data = Database.mainBattleWayData.get(KUtils.getStageID(getState_chapter(), getState_section(), getState_different()));
		
		// During the tutorial, three stage edit IDs are replaced by separate tracking IDs; any
		// other stage is logged with edit's initial value.
		if(OurGame.isInTutorial()){//如果在引导中，就设置不同的埋点值
        	String edit ="";
			if(data.getEditID().equals("31000001")){
				edit = "31000302";
			}else if(data.getEditID().equals("31000004")){
				edit = "31000303";
			}else if(data.getEditID().equals("31000007")){
				edit = "31000304";
			}
			GGdx.logger.finishLevel(edit);
        }else{//如果不是引导阶段，就正常设置关卡 
        	GGdx.logger.finishLevel(data.getEditID());
        }

		/* 设置通关的任务 */
		if(!OurGame.isInTutorial()){
			// The stage-clear task is counted once per win and skipped during the tutorial.
			TaskSvc.setExcuteTaskByType("stage", OurGame.sgt.getCurrentPlayer().getId());
		}

		/* 设置达成三星通关的成就 */
		for (int i = 0; i < Const.raindarry.length; i++) {
			// Const.raindarry and Const.raidType are paired by position. Each listed stage at
			// state 3 reports one progress step on every win, not only on the win that reached 3.
			if (getFightState(Const.raindarry[i]) == 3){
				TaskSvc.setAchiveProgressByType(Const.raidType[i], OurGame.sgt.getCurrentPlayer().getId(), 1);
			}
		}
		
		/* 设置完成当前区域所有难度的成就 */
		if (getFightState(getState_chapter() * 10 + getState_section()) >= 1 || getFightState(getState_chapter() * 10 + getState_section() + 1) >= 1) {
			// After the update above, the current stage is always at least 1, so in practice this
			// only checks whether it is listed in Const.raindarry_1, which is paired by position
			// with Const.proveStrength.
			for (int i = 0; i < Const.raindarry_1.length; i++) {
				if (getState_chapter() * 10 + getState_section() == Const.raindarry_1[i]) {
					TaskSvc.setAchiveProgressByType(Const.proveStrength[i], OurGame.sgt.getCurrentPlayer().getId(), 1);
				}
			}
		}

	}

	// 计算扫荡胜利后的数据
	public void calcWinForMopUp(int type, int count) {
		isHasNewSction = false;
		// Uses the same slot index as calcWin, but adds the whole sweep count at once and never
		// changes fightState or opens stages.
		int index = (getState_chapter() * 10 + getState_section()) * 3 + getState_different();
		setFightNumForDay(index, getFightNumForDay(index) + count);
		// Records the swept difficulty as the stage's last chosen one, clamped to 2.
		setLastFightDiff(getState_chapter() * 10 + getState_section(), getState_different());
		DaoFactory.update("mainbattleway", this);

		/* 设置扫荡的埋点 */
		if(type==0){//1次扫荡
			// The stage label is 1-based, so chapter 0, section 4 is sent as "1_5"; a type other
			// than 0 or 1 sends nothing.
			GGdx.logger.send("CleanUp", "stage", (getState_chapter()+1)+"_"+(getState_section()+1));
		}else if(type==1){//10次扫荡
			GGdx.logger.send("CleanUp10", "stage", (getState_chapter()+1)+"_"+(getState_section()+1));
		}
		/* 次数任务埋点 */
		if(!OurGame.isInTutorial()){//如果引导没结束，是不需要计算任务的
			// Task progress grows by the full sweep count.
			TaskSvc.addTasksByType("stage", OurGame.sgt.getCurrentPlayer().getId(), count);
		}
	}

	
	
	public boolean isHasNewSction() {
		return isHasNewSction;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setHasNewSction(boolean isHasNewSction) {
		this.isHasNewSction = isHasNewSction;
	}

	/**
	 * 更新当前状态
	 */
	public void refreshtState() {
		// stateIndex becomes the last open stage before the first locked one. If no stage is
		// locked, or stage 0 is, it stays -1, and getFightState(-1) returns 0, so the method
		// returns below.
		int stateIndex = -1; // 记录是哪个需要解锁
		for (int i = 0; i < fightState.length; i++) {
			if (getFightState(i) == -1) {
				stateIndex = i - 1;
				break;
			}
		}
		// 如果是打完第一章后的关卡，需要判断用户的等级条件是否满足，如果不满足，则不解锁
		if (stateIndex == 1 || getFightState(stateIndex) < 1) return;
		stateIndex ++;
		// For example, with stages 0 to 14 open and stage 14 cleared, stage 15 is looked up as
		// chapter 1, section 5, difficulty 0. It is opened if the player level reaches its
		// LimitLV; lastFightDiff is left as it is.
		MainBattleWayData stageData = Database.mainBattleWayData.get(KUtils.getStageID(stateIndex / 10, stateIndex % 10, 0));
		if (Integer.parseInt(CoverScreen.player.getLv()) >= stageData.getLimitLV()) {
			setFightState(stateIndex, 0);
			isHasNewSction = true;
		}
	}
	
	/**
	 * 更新当前锁的状态
	 */
	public void refreshLockState(){
		// Every flag is cleared first, so only the four gate stages below can end up locked.
		for(int i=0;i<100;i++) 
			isLock[i]=false;
		//加锁
		//需要激活条件的照着这个写
		boolean islock=false;
		// Stage 20 stays locked while any of stages 0 to 9 has fewer than 2 difficulties cleared,
		// and stage 50 checks stages 20 to 29 the same way. Stages 60 and 90 need every stage in
		// 40 to 49 and in 80 to 89 at 3. These reads parse fightState directly, without the
		// accessor's range check.
		for(int i=0;i<10;i++){
			if(Integer.parseInt(this.fightState[i])<2){
				islock=true;
				break;
			}
		}
		this.isLock[20]=islock;
		islock=false;
		for(int i=20;i<30;i++){
			if(Integer.parseInt(this.fightState[i])<2){
				islock=true;
				break;
			}
		}
		this.isLock[50]=islock;
		islock=false;
		for(int i=40;i<50;i++){
			if(Integer.parseInt(this.fightState[i])<3){
				islock=true;
				break;
			}
		}
		this.isLock[60]=islock;
		islock=false;
		for(int i=80;i<90;i++){
			if(Integer.parseInt(this.fightState[i])<3){
				islock=true;
				break;
			}
		}
		this.isLock[90]=islock;
	}

	/**
	 * Returns the localized hint for the four gate stages that refreshLockState can lock (20, 50,
	 * 60 and 90), and an empty string for any other stage.
	 */
	public String getAlert(int chapter,int section){
		String content="";
		int tempIndex=chapter*10+section;
		if(tempIndex==20){
			content=OurGame.getInstance().bundle.get("Tips_MainBattleWayEntity_1");
		}else if(tempIndex==50){
			content=OurGame.getInstance().bundle.get("Tips_MainBattleWayEntity_2");
		}else if(tempIndex==60){
			content=OurGame.getInstance().bundle.get("Tips_MainBattleWayEntity_3");
		}else if(tempIndex==90){
			content=OurGame.getInstance().bundle.get("Tips_MainBattleWayEntity_4");
		}
		return content;
	}
	
	/**
	 * Runs only when isHasNewSction is set and moves the current chapter to the chapter of the
	 * last open stage.
	 */
	public void ChapterNum(){
		if(isHasNewSction()){
			int temp=0;
			// temp counts open stages up to the first locked one, then steps back one. With stages
			// 0 to 20 open and 21 locked it gives 20, so chapter 2; with no locked stage temp
			// stays 100, which maps to chapter 9.
			for(int j=0;j<100;j++){
				if(getFightState(j)==-1){
					temp--;
					break;
				}
				temp++;
			}
			this.setState_chapter(temp/10);
			if(temp==100)
				this.setState_chapter(9);
		}
	}
	
	/**
	 * Chapter, section and difficulty are written as numbers, followed by the arrays. The first
	 * null array ends the output, so every key after it is left out, including lastClearDate or
	 * isHasNewSction.
	 */
	@Override
	public void write(Json json) {
		// chapter
		json.writeValue(KEY_OF_MAINBATTLEWAY_CHAPTER, getState_chapter());
		// section
		json.writeValue(KEY_OF_MAINBATTLEWAY_SECTION, getState_section());
		// different
		json.writeValue(KEY_OF_MAINBATTLEWAY_DIFFERENT, getState_different());
		// fightState；任一数组为空时不再写入后续数据
		if (fightState == null) return;
		json.writeArrayStart(KEY_OF_MAINBATTLEWAY_FIGHTSTATE);
		for (String data : fightState) {
			json.writeValue(data);
		}
		json.writeArrayEnd();
		// lastFightDiff
		if (lastFightDiff == null) return;
		json.writeArrayStart(KEY_OF_MAINBATTLEWAY_LASTFIGHTDIFF);
		for (String data : lastFightDiff) {
			json.writeValue(data);
		}
		json.writeArrayEnd();
		// fightNumForDay
		if (fightNumForDay == null) return;
		json.writeArrayStart(KEY_OF_MAINBATTLEWAY_FIGHTNUMFORDAY);
		for (String data : fightNumForDay) {
			json.writeValue(data);
		}
		json.writeArrayEnd();
		// state_reward
		if (state_reward == null) return;
		json.writeArrayStart(KEY_OF_MAINBATTLEWAY_STATE_REWARD);
		for (boolean data : state_reward) {
			json.writeValue(data);
		}
		json.writeArrayEnd();
		// lastClearDate
		json.writeValue(KEY_OF_MAINBATTLEWAY_STATE_LASTCLEARDATE, lastClearDate);
		// resertBattleNumEX
		if (clearFightNumForDayWithVip == null) return;
		json.writeArrayStart(KEY_OF_MAINBATTLEWAY_RESERT_EX);
		for (int data : clearFightNumForDayWithVip) {
			json.writeValue(data);
		}
		json.writeArrayEnd();
		// isHasNewSction
		json.writeValue(KEY_OF_MAINBATTLEWAY_ISHASNEWSCTION, isHasNewSction());
	}

	/**
	 * Fills the arrays built by initData in place, element by element. An absent key keeps the
	 * initData values, and a saved list longer than its array (100, 100, 300, 10, 300) raises an
	 * out-of-bounds error. Chapter, section and difficulty default to 0, and isHasNewSction
	 * defaults to true.
	 */
	@Override
	public void read(Json json, JsonValue jsonData) {
		// chapter
		setState_chapter(jsonData.getInt(KEY_OF_MAINBATTLEWAY_CHAPTER, 0));
		// section
		setState_section(jsonData.getInt(KEY_OF_MAINBATTLEWAY_SECTION, 0));
		// different
		setState_different(jsonData.getInt(KEY_OF_MAINBATTLEWAY_DIFFERENT, 0));
		// fightState
		JsonValue subValue = null;
		int tempArray = 0;
		// Each element is taken as a string whatever its JSON type, matching how fightState is
		// stored.
		subValue = jsonData.getChild(KEY_OF_MAINBATTLEWAY_FIGHTSTATE);
		while (subValue != null) {
			fightState[tempArray] = subValue.asString();
			tempArray++;
			subValue = subValue.next;
		}
		// lastFightDiff
		subValue = null;
		tempArray = 0;
		subValue = jsonData.getChild(KEY_OF_MAINBATTLEWAY_LASTFIGHTDIFF);
		while (subValue != null) {
			lastFightDiff[tempArray] = subValue.asString();
			tempArray++;
			subValue = subValue.next;
		}
		// fightNumForDay
		subValue = null;
		tempArray = 0;
		subValue = jsonData.getChild(KEY_OF_MAINBATTLEWAY_FIGHTNUMFORDAY);
		while (subValue != null) {
			fightNumForDay[tempArray] = subValue.asString();
			tempArray++;
			subValue = subValue.next;
		}
		// state_reward
		subValue = null;
		tempArray = 0;
		subValue = jsonData.getChild(KEY_OF_MAINBATTLEWAY_STATE_REWARD);
		while (subValue != null) {
			state_reward[tempArray] = subValue.asBoolean();
			tempArray++;
			subValue = subValue.next;
		}
		// lastClearDate
		lastClearDate = jsonData.getLong(KEY_OF_MAINBATTLEWAY_STATE_LASTCLEARDATE, 0);
		// resertBattleNumEX
		subValue = null;
		tempArray = 0;
		subValue = jsonData.getChild(KEY_OF_MAINBATTLEWAY_RESERT_EX);
		while (subValue != null) {
			clearFightNumForDayWithVip[tempArray] = subValue.asInt();
			tempArray++;
			subValue = subValue.next;
		}
		// isHasNewSction
		setHasNewSction(jsonData.getBoolean(KEY_OF_MAINBATTLEWAY_ISHASNEWSCTION, true));
	}

	/* ---------------------  静态方法   ----------------------*/
	
	/**
	 *  给到公共的获取 LootItem
	 * @param stageData
	 * @return
	 */
	public static Array<LootItem> getBattleReward(MainBattleWayData stageData) {
		// The order is fixed: money, then experience, then the stage's loot items from
		// ChooseBattleFriend.getLootItem, with amounts stored as strings.
		Array<LootItem> loot = new Array<LootItem>();
		LootItem money = new LootItem(LOOT_TYPE_MONEY);
		money.setNum(String.valueOf(stageData.getMoney()));
		loot.add(money);
		LootItem exp = new LootItem(LOOT_TYPE_EXP);
		exp.setNum(String.valueOf(stageData.getExp()));
		loot.add(exp);
		Array<LootItem> itemArr = ChooseBattleFriend.getLootItem( stageData.getLoot(), 0);
		loot.addAll(itemArr);
		return loot;
	}
}
