/*
 * Builds the fairyland screen from a JSON layout with seven stage panels, and hides the main city
 * background while it is open. initData attaches a click listener to each panel and to the close
 * button. The stored weekday decides whether a click opens the section or shows a tip listing its
 * opening days. setData(int) stores that weekday, and refreshData() then fills names, titles,
 * icons and a white or grey tint per panel. Both the click check and the refresh read
 * curDayOfWeek, so setData(int) should come first; until then the value is -1.
 */
package me.gall.zuma.jsonUI.fairyland;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCPane;
import me.gall.gdxx.ClickedTable;
import me.gall.zuma.BaseScreen;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.MainScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.database.po.Database;
import me.gall.zuma.database.po.data.FairylandData;
import me.gall.zuma.entity.FairylandEntity;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.utils.Const;
import me.gall.zuma.utils.KUtils;

/**奇幻乐园
 *
 */
public class Fairyland extends CCPane implements Const {
    public MainScreen screen;
    public Skin skin;
    /**
     * Filled by refreshData() with actor name to value pairs, applied by refresh(skin), then
     * cleared so the next pass starts empty; refreshData(Table, Skin) hands this map over.
     */
    ObjectMap<String,Object> refreshMap = new ObjectMap<>();
    /**
     * Indexed by an opening day minus one, so opening day 1 reads weekDay[0].
     */
    private String[] weekDay = KUtils.SplitString(OurGame.bundle.get("Tips_Fairyland_1"),"|");

    /**
     * Stays -1 until setData(int); used as is for open checks and minus one as the fight-state
     * index.
     */
    private int curDayOfWeek = -1;
    /**
     * Only read by the close listener, where the value 2 also triggers slideBtn().
     */
    int type;
    MainCity maincity;
    public Fairyland(final Skin skin, MainScreen screen,int _type) {
        super(skin, "Json/fairyland.json");
        this.screen = screen;
        this.skin = skin;
        this.type = _type;

        // The field is always null here, so the lookup always runs; the current screen must be a
        // BaseScreen whose main layer holds an actor named "MainCity".
        if(maincity == null){
            maincity = (MainCity) ((BaseScreen) OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
        }

        maincity.getPanel_bg().setVisible(false);


    }

    @Override
    public ObjectMap<String, Object> initData(Table table, Skin skin) {
        // Pairs actor names with listeners; the seven panel listeners are keyed by each clicked
        // panel's own name, and the close listener by "ScaleButton_Close".
        ObjectMap<String, Object> map = new ObjectMap<>();
       for(int i = 0; i < 7; i ++){
           String sectionEdit = KUtils.getFairylandSectionID(i, 0);
           final FairylandData data = Database.fairylandData.get(sectionEdit);
           final int panelIndex = i;
           //根据表里的数据设置图片的位置
           Group stagePanel = (Group) this.findActor("Panel_stage_"+panelIndex);
           stagePanel.setPosition(data.getSectionPos().x, data.getSectionPos().y);
           //点击图标
           ClickedTable clickedPanel = (ClickedTable) this.findActor("ClickedPanel_icon_"+panelIndex);
           // Openness is tested at click time against the current curDayOfWeek, so a later setData
           // call changes what a click does.
           final EventListener showInfo = new ClickListener() {
               @Override
               public void clicked(InputEvent event, float x, float y) {
                   //判断是否开赛
                   if(FairylandEntity.isOpenSection(data.getOpening(), curDayOfWeek)){
                       //打开小界面
                       //设置状态
                       CoverScreen.fairylandEntity.setState_section(panelIndex);
                       // Marks the chosen section, then opens the info pane preset to the last
                       // difficulty fought there.
                       SectionInfo info = new SectionInfo(skin, screen);
                       int defDiff = CoverScreen.fairylandEntity.getLastFightDiff(panelIndex);
                       info.setData(panelIndex, defDiff);
                       info.refreshData();
                       setChild(info);
                   }else{
                       //未开赛 弹出提示
                       int openDayNum = data.getOpening().size;
                       if(openDayNum == 1){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_2",
                                   weekDay[data.getOpening().get(0)-1]));
                       }else if(openDayNum == 2){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_3",
                                   weekDay[data.getOpening().get(0)-1], weekDay[data.getOpening().get(1)-1]));
                       }else if(openDayNum == 3){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_4",
                                   weekDay[data.getOpening().get(0)-1], weekDay[data.getOpening().get(1)-1], weekDay[data.getOpening().get(2)-1]));
                       }else if(openDayNum == 4){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_5",
                                   weekDay[data.getOpening().get(0)-1], weekDay[data.getOpening().get(1)-1], weekDay[data.getOpening().get(2)-1], weekDay[data.getOpening().get(3)-1]));
                       }else if(openDayNum == 5){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_6",
                                   weekDay[data.getOpening().get(0)-1], weekDay[data.getOpening().get(1)-1], weekDay[data.getOpening().get(2)-1], weekDay[data.getOpening().get(3)-1],
                                   weekDay[data.getOpening().get(4)-1]));
                       }else if(openDayNum == 6){
                           KUtils.showDialog(getStage(), skin, OurGame.bundle.format("Tips_Fairyland_7",
                                   weekDay[data.getOpening().get(0)-1], weekDay[data.getOpening().get(1)-1], weekDay[data.getOpening().get(2)-1], weekDay[data.getOpening().get(3)-1],
                                   weekDay[data.getOpening().get(4)-1], weekDay[data.getOpening().get(5)-1]));
                       }
                   }
               }
           };
           map.put(clickedPanel.getName(),showInfo );
       }
       EventListener backListener = new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
               // On the item-guide path it returns to pet evolve and neither restores the main
               // city background nor calls removeWidget.
               if (CoverScreen.isComeFromItemGuide)//如果是通过“点击左下角宝箱”进入神殿就返回进化界面
               {
                   screen.buileUIToPetEvolve();
               } else {
                   MainCity maincity = (MainCity)((BaseScreen)OurGame.getInstance().getScreen()).getMainLayer().findActor("MainCity");
                   maincity.getPanel_bg().setVisible(true);
                   // Both branches refresh red points and widget positions; only type 2 also
                   // slides the buttons.
                   if(Fairyland.this.type == 2) {
                       maincity.refreshRedPoint();
                       maincity.setWightPos();
                       maincity.slideBtn();
                       if(maincity.getMenu() != null){
                           maincity.getMenu().refreshRedPoint();
                       }
                   }else {
                       maincity.refreshRedPoint();
                       maincity.setWightPos();
                       if(maincity.getMenu() != null){
                           maincity.getMenu().refreshRedPoint();
                       }
                   }

                   removeWidget();
               }
           }
       };
       map.put("ScaleButton_Close", backListener);
       return map;
    }


    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void setData(int _curDayOfWeek){
        // Expected as a 1-based weekday, because the fight state is read at index curDayOfWeek-1;
        // day 3 reads index 2.
        this.curDayOfWeek = _curDayOfWeek;
        if(curDayOfWeek != -1) {
            int sectionState =  CoverScreen.fairylandEntity.getFightStateForDay(curDayOfWeek-1);
            // A state of -1 is stored back as 0, so later reads of that day, such as getDifficult,
            // see 0.
            if (sectionState == -1) {
                //当天没打过 设置状态为不存在
                sectionState = 0;
                CoverScreen.fairylandEntity.setFightStateForDay(sectionState,curDayOfWeek-1);
            }
            }
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table table, Skin skin) {
        return refreshMap;
    }

    public void refreshData(){
        for(int i = 0; i < 7; i ++){
            // Steps by 3 from 32000001, giving 32000001, 32000004, up to 32000019. The panel index
            // comes from getPanelIndexFromEdid rather than from i, so that mapping decides which
            // panel each row fills.
            int stageEdit = 32000001 + i * 3;
            FairylandData data = Database.fairylandData.get(String.valueOf(stageEdit));
            int panelIndex = FairylandEntity.getPanelIndexFromEdid(stageEdit);
            Group sectionPanel = (Group) this.findActor("Panel_stage_"+panelIndex);
            sectionPanel.setPosition(data.getSectionPos().x, data.getSectionPos().y);
            //点击图标
            ClickedTable clickedPanel = (ClickedTable) this.findActor("ClickedPanel_icon_"+panelIndex);
            // The hidden frame only supplies its drawable as the name label's style background.
            Image nameBg = (Image) sectionPanel.findActor("Image_frame2_" + panelIndex);
            nameBg.setVisible(false);
            Label name = (Label) sectionPanel.findActor("Label_name_"+panelIndex);
            name.setText(data.getSectionName());
            name.getStyle().background = nameBg.getDrawable();

            Label title = (Label) sectionPanel.findActor("Label_date_"+panelIndex);
            title.setText(data.getTitle());
            Image titleBg = (Image)sectionPanel.findActor("Image_bg2_" + panelIndex);
            // An empty title hides both the date label and its background.
            if(data.getTitle().equals("")){
                titleBg.setVisible(false);
                title.setVisible(false);
            }else{
                titleBg.setVisible(true);
                title.setVisible(true);
            }
            // Open sections stay clickable at full white. Closed ones are disabled and tinted to
            // half grey. The frame tint reaches its image through refreshMap under
            // Image_frame_<index>.
            if(FairylandEntity.isOpenSection(data.getOpening(),curDayOfWeek)){
                clickedPanel.setUseFul(true);
                Color color = new Color(1, 1, 1, 1);
                refreshMap.put("Image_frame_"+panelIndex, color);
                name.setColor(color);
                if(!data.getTitle().equals("")){
                    title.setColor(color);
                    titleBg.setColor(color);
                }
            }else{
                clickedPanel.setUseFul(false);
                Color color = new Color(0.5f, 0.5f, 0.5f, 1);
                refreshMap.put("Image_frame_"+panelIndex, color);
                name.setColor(color);
                if(!data.getTitle().equals("")){
                    title.setColor(color);
                    titleBg.setColor(color);
                }
            }
            // The icon drawable is keyed by the clicked panel's name and is applied by
            // refresh(skin).
            refreshMap.put(clickedPanel.getName(), skin.getDrawable(data.getIconPath()));
        }
        refresh(skin);

        // Cleared after applying so entries from this pass are not reapplied on the next refresh.
        refreshMap.clear();
    }

    @Override
    public ObjectMap<String, Object> clearData(Table table, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void dispose(){

    }
    /**
     * Maps a fight state to a difficulty: 0 gives 0 and 1 gives 1. Any other value, including an
     * unset -1, gives 2. The argument is passed straight to getFightStateForDay as its index.
     */
    public static   int getDifficult(int curSection) {
        int secitonState =  CoverScreen.fairylandEntity.getFightStateForDay(curSection);
        int defDiff;
        if(secitonState == 0){
            defDiff = 0;
        }else if(secitonState == 1){
            defDiff = 1;
        }else {
            defDiff = 2;
        }
        return  defDiff;
    }
}
