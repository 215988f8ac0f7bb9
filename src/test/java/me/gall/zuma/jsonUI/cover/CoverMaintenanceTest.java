/*
 * Starts the game on a seed whose announcements include a maintenance entry, then checks the
 * cover's dialog. The dialog shows that text, its get button is labelled with the offline tip, and
 * pressing it leaves an enter button on the stage.
 */
package me.gall.zuma.jsonUI.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.BeforeClass;
import org.junit.Test;

import me.gall.gdxx.Dialog;
import me.gall.test.GameHarness;
import me.gall.zuma.OurGame;
import me.gall.zuma.server.StandInServer;

/** The server is in maintenance: the cover shows its announcement, whose buttons open offline mode. */
public class CoverMaintenanceTest extends GameHarness {

	@BeforeClass
	public static void startTheGameOnAServerInMaintenance() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode seed = (ObjectNode) mapper.readTree(StandInServer.class.getResourceAsStream("seed.json"));
		((ObjectNode) seed.get("announcements")).put("3", "Down for maintenance");
		startTheGameOnTheStandInServer(new ByteArrayInputStream(mapper.writeValueAsBytes(seed)));
	}

	@Test
	public void playOfflineOnTheMaintenanceAnnouncementOpensOfflineModeAndItStays() throws Exception {
		Dialog announcement = onRender(() -> topDialog());
		assertEquals("Down for maintenance", text(announcement));
		// The offline label is the actor named ScaleButton_get_1 inside the dialog.
		assertEquals(OurGame.bundle.get("Tips_Network_Offline"), onRender(() -> ((Label) announcement.findActor("ScaleButton_get_1")).getText().toString()));
		onRender(() -> announcement.findActor("ScaleButton_get").fire(new ChangeEvent()));
		// The enter button's presence is what marks offline mode here.
		assertNotNull(onRender(() -> stage().findActor("ScaleButton_enter")));
	}
}
