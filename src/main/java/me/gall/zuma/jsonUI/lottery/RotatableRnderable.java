/*
 * Common contract met by both the image card and the skeleton card, so lottery code can position,
 * transform, update, draw and dispose either kind and attach a pet, description and angle.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;

import me.gall.zuma.database.po.data.PetData;

public interface RotatableRnderable {
    float getDegree();
    void setDegree(float degree);
    PetData getPet();
    void setPet(PetData pet);
    String getDes();
    void setDes(String des);
    void dispose();
    void draw(ModelBatch modelBatch,float parentAlpha);
    void update(float delta);
    Matrix4 getWorldTransform();
    void setPosition(float x,float y);
}
