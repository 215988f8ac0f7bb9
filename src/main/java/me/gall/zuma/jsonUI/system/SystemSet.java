/*
 * A settings window built from Json/settings.json; initData wires its named controls to listeners.
 * The music and sound toggles share the refreshMap field with refreshData. Each toggle fills
 * refreshMap with visibility flags, calls refresh, clears the map, changes the engine flag, shows
 * a tip and saves GameSettings. Other controls open child windows through setChild or hand off to
 * AnnouncementSvc, InviteSvc or StructuredDataSvc, and ScaleButton_exit asks for confirmation
 * before quitting. While refreshMap is still null, refreshData derives the toggles from the
 * current MusicEngine and SoundEngine state.
 */
package me.gall.zuma.jsonUI.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;

import me.gall.cocos.gdx.CCWindow;
import me.gall.gdx.sgt.AnnouncementSvc;
import me.gall.gdx.sgt.InviteSvc;
import me.gall.gdx.sgt.StructuredDataSvc;
import me.gall.gdxx.Dialog;
import me.gall.zuma.CoverScreen;
import me.gall.zuma.OurGame;
import me.gall.zuma.jsonUI.maincity.MainCity;
import me.gall.zuma.utils.GameSettings;
import me.gall.zuma.utils.KUtils;
import me.gall.zuma.utils.MusicEngine;
import me.gall.zuma.utils.SoundEngine;

public class SystemSet extends CCWindow {
    /**
     * The map is null until the first toggle press. From then on it is non-null, and refreshData
     * returns it instead of reading the engines.
     */
    ObjectMap<String, Object> refreshMap;
    boolean isMusic = false;
    /**
     * This is the key passed to StructuredDataSvc.getValue by ScaleButton_about.
     */
    private String ABOUTKEY = "about";
    public Skin skin;
    MainCity mainCity;

    public SystemSet(Skin skin, MainCity mainCity) {
        super(skin, "Json/settings.json");

        this.skin = skin;
        this.mainCity = mainCity;
        refresh(skin);
    }

    @Override
    public ObjectMap<String, Object> initData(Table root, final Skin skin) {
        ObjectMap<String, Object> map = new ObjectMap<>();
        map.put("ScaleButton_musicon", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Each toggle listener creates the map when needed, since refreshMap starts out
                // null.
                if (refreshMap == null) {
                    refreshMap = new ObjectMap<>();
                }
                // These flags set ScaleButton_musicoff and Label_musicoff to true and
                // Label_musicon to false, the same state refreshData derives when music is off.
                refreshMap.put("ScaleButton_musicoff", true);
                refreshMap.put("Label_musicon", false);
                refreshMap.put("Label_musicoff", true);
                refresh(skin);
                // The map is cleared after refresh so the same entries are not handed back again.
                // The map object itself is kept, so refreshData keeps returning it, now empty.
                refreshMap.clear();
                // Both clearMusic and setMusic(false) run only when MusicEngine holds music; with
                // none loaded, the music flag is left as it was.
                if (MusicEngine.getMusic() != null) {
                    MusicEngine.clearMusic();
                    MusicEngine.setMusic(false);
                }
                KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MusicOff"));
                GameSettings.save();
            }
        });
        map.put("ScaleButton_musicoff", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (refreshMap == null) {
                    refreshMap = new ObjectMap<>();
                }
                // This mirrors the music-on handler: the flags match refreshData's branch for
                // music enabled.
                refreshMap.put("ScaleButton_musicoff", false);
                refreshMap.put("Label_musicon", true);
                refreshMap.put("Label_musicoff", false);
                refresh(skin);
                refreshMap.clear();
                // The music flag is turned on before playMusic is asked to play the name that
                // MusicEngine.getName() returns.
                MusicEngine.setMusic(true);
                MusicEngine.playMusic(MusicEngine.getName(), true);
                KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_MusicOn"));
                GameSettings.save();
            }
        });
        map.put("ScaleButton_soundon", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (refreshMap == null) {
                    refreshMap = new ObjectMap<>();
                }
                // Sound follows the same pattern as music, but setSound(false) runs with no
                // precondition.
                refreshMap.put("ScaleButton_soundoff", true);
                refreshMap.put("Label_soundon", false);
                refreshMap.put("Label_soundoff", true);
                refresh(skin);
                refreshMap.clear();
                SoundEngine.setSound(false);
                KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_SoundOff"));
                GameSettings.save();
            }
        });
        map.put("ScaleButton_soundoff", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (refreshMap == null) {
                    refreshMap = new ObjectMap<>();
                }
                refreshMap.put("ScaleButton_soundoff", false);
                refreshMap.put("Label_soundon", true);
                refreshMap.put("Label_soundoff", false);
                refresh(skin);
                refreshMap.clear();
                SoundEngine.setSound(true);
                KUtils.showDialog(getStage(), skin, OurGame.bundle.get("Tips_SoundOn"));
                GameSettings.save();
            }
        });
        map.put("ScaleButton_messgae", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This uses the skin field rather than the initData parameter, and passes 1 and
                // mainCity on to the announcement service.
                AnnouncementSvc.getAnnouncement(SystemSet.this.skin, SystemSet.this, 1, mainCity);
            }
        });

        // A ClickListener fires on a click on any actor, while a ChangeListener needs an actor
        // that fires ChangeEvent, such as a Button. All the Panel_ entries use a ClickListener.
        ClickListener CDKEYBtnlistener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChild(new CDKEYCwnd(skin, mainCity));
            }
        };
        map.put("Panel_exchange", CDKEYBtnlistener);

        map.put("ScaleButton_strategy", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setChild(new HelpCwnd(skin));
            }
        });

        ClickListener boundMailboxlistener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When CoverScreen.player.isBanding() is true, ShowAccountWnd opens; otherwise
                // BindingEmailWnd opens.
                if (CoverScreen.player.isBanding()) {
                    setChild(new ShowAccountWnd(skin));
                } else {
                    setChild(new BindingEmailWnd(skin));
                }
            }
        };
        map.put("Panel_mailbox", boundMailboxlistener);

        ClickListener inviteGiftlistener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This passes true where InviteCodeCwnd passes false, and hands this window over
                // as the first argument.
                InviteSvc.getInviteCode(SystemSet.this, skin, OurGame.sgt.getCurrentPlayer().getId(), true);
            }
        };
        map.put("Panel_invite", inviteGiftlistener);

        map.put("ScaleButton_about", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                StructuredDataSvc.getValue(SystemSet.this, ABOUTKEY);
            }
        });
        map.put("ScaleButton_exit", new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only surePressed is overridden, so the app exits only on confirmation.
                new Dialog(skin, OurGame.bundle.get("Tips_Exit"), OurGame.bundle.get("Tips_Exit_Confirm"), OurGame.bundle.get("Tips_Exit_Cancel"), 2) {
                    @Override
                    protected void surePressed() {
                        Gdx.app.exit();
                    }
                }.show();
            }
        });

        return map;
    }

    @Override
    public ObjectMap<String, Object> refreshData(Table root, Skin skin) {
        ObjectMap<String, Object> map;
        // After a toggle press, its prepared entries are passed straight through; otherwise the
        // state is rebuilt from the engines.
        if (refreshMap != null) {
            map = refreshMap;
        } else {
            map = new ObjectMap<>();
            // Example: music off and sound on gives ScaleButton_musicoff true, Label_musicoff
            // true, Label_musicon false, ScaleButton_soundoff false, Label_soundoff false and
            // Label_soundon true.
            if (!MusicEngine.isMusic()) {
                map.put("ScaleButton_musicoff", true);
                map.put("Label_musicoff", true);
                map.put("Label_musicon", false);
            } else {
                map.put("ScaleButton_musicoff", false);
                map.put("Label_musicoff", false);
                map.put("Label_musicon", true);
            }
            if (!SoundEngine.isSound()) {
                map.put("ScaleButton_soundoff", true);
                map.put("Label_soundoff", true);
                map.put("Label_soundon", false);
            } else {
                map.put("ScaleButton_soundoff", false);
                map.put("Label_soundoff", false);
                map.put("Label_soundon", true);
            }
        }
        return map;
    }

    @Override
    public ObjectMap<String, Object> clearData(Table root, Skin skin) {
        return null;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void dispose() {
    }
}
