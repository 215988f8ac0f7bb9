/*
 * A table that darkens while it is pressed and turns grey while it is marked unusable. A capture
 * listener halves the tint's RGB on touch down and puts back white on exit (only if pressed) or on
 * touch up. draw reapplies the grey tint on every frame while the table is unusable, so a press
 * cannot leave a disabled table showing the wrong shade.
 */
package me.gall.gdxx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ClickedTable extends Table {
  boolean isPressed;
  private boolean isUseFul = true;


  public ClickedTable(Skin skin) {
    super(skin);
    
    addCaptureListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // getColor returns the actor's own Color, so these multiplications change the tint in
        // place; from white, each channel ends at 0.5.
        Color color = getColor();
        color.r*=0.5f;
        color.g*=0.5f;
        color.b*=0.5f;
        isPressed = true;
        // Returning true claims the touch, so this listener goes on to receive touchUp for it.
        return true;
      }

      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
      }

      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if (isPressed) {
          setColor(1, 1, 1, 1);
          isPressed = false;
        }


      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (event.getStageX() != Integer.MIN_VALUE && event.getStageY() != Integer.MIN_VALUE) {
          setColor(1, 1, 1, 1);
        }
      }
    });
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // While unusable, any tint whose red is not 0.5 is forced back to grey; a press from grey
    // gives 0.25, which is reset here.
    if (!isUseFul && getColor().r != 0.5f ) {
      setColor(0.5f, 0.5f, 0.5f, 1f);
    }
    super.draw(batch, parentAlpha);
  }

  public boolean isUseFul() {
    return isUseFul;
  }

  public void setUseFul(boolean isUseFul) {
    this.isUseFul = isUseFul;
    // The setter applies the tint at once instead of waiting for the next draw.
    if (isUseFul) {
      setColor(1, 1, 1, 1f);
    } else {
      setColor(0.5f, 0.5f, 0.5f, 1f);
    }
  }
}
