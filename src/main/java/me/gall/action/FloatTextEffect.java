/*
 * Builds a row of images from an atlas for a given text and draws them side by side as a pooled
 * effect actor. setText looks up one region per character and works out the vertical offsets once,
 * and draw only lays out what it stored, so setAtlas must come before setText. Characters from the
 * first '.' onward are dropped.
 */
package me.gall.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

/**
 * 通过{@code TextureAtlas}加载和编排的文字特效，每个字符取名称首字符与之相同的图片<br>
 * 各字符按最大高度垂直居中，遇到{@code .}时其后的内容不显示
 * 
 * static text that load by {@code TextureAtlas}
 */
public class FloatTextEffect extends EffectActor {

    /**
     * Regions and regionsOffset run in parallel: index i in each belongs to the same character.
     */
    private Array<TextureRegion> regions=new Array<TextureRegion>(15);
    /** 各字符垂直居中的偏移 */
    private IntArray regionsOffset=new IntArray(15);
    private String atlas;
    private String text;

    public void setAtlas(String atlas) {
        this.atlas = atlas;
    }

    public String getAtlas() {
        return atlas;
    }

    /** 将整个字串解析为图片 */
    public void setText(Object obj) {
        regions.clear();
        regionsOffset.clear();

        TextureAtlas atlas=Scene.getScene().getAsset(this.atlas, TextureAtlas.class);
        text=obj.toString();

        int regionWidth=0;
        int maxHeight=0;// 计算出最长高度值

        // Only characters before the first '.' become images, so "12.5" shows "12" and a leading
        // '.' leaves nothing to draw.
        int length=text.indexOf('.');
        if (length<0)
            length=text.length();
        for (int i=0;i<length;i++) {
            char ch=text.charAt(i);
            TextureRegion region=null;
            // Takes the first region whose name starts with the character, scanning every region
            // of the atlas for each character.
            for (AtlasRegion atlasRegion: atlas.getRegions())
                if (atlasRegion.name.charAt(0)==ch) {
                    region=atlasRegion;
                    break;
                }
            if (null==region)
                throw new IllegalArgumentException("atlas doesn't consist the character: "+ch);

            regions.add(region);
            regionWidth+=region.getRegionWidth();

            final int regionHeight=region.getRegionHeight();
            if (regionHeight>maxHeight)
                maxHeight=regionHeight;
        }
        // Half the total width, so the text centres on the actor's x; widths 10 and 15 give an
        // origin of 12.
        setOriginX(regionWidth>>1);

        for (TextureRegion region: regions) {
            // Centres shorter glyphs within the tallest one: heights 20 and 14 give the shorter
            // glyph an offset of 3.
            final int offsetY=(maxHeight-region.getRegionHeight())>>1;
            regionsOffset.add(offsetY);
        }
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color=getColor();
        batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);

        float x=getX();
        float y=getY();
        float originX=getOriginX();
        float originY=getOriginY();
        float scaleX=getScaleX();

        // Drawing starts half the text width left of x, and each glyph then moves right by its
        // scaled width.
        x-=originX;// 文字对齐方式
        int size=regions.size;
        for (int i=0;i<size;i++) {
            TextureRegion region=regions.get(i);

            float width=region.getRegionWidth();
            float offsetY=y+regionsOffset.get(i);

            // Z is added to y, so height lifts the whole text; the shared origin makes scale and
            // rotation act about the text's centre.
            batch.draw(region, x, getZ()+offsetY, originX, originY, width, region.getRegionHeight(), scaleX, getScaleY(), getRotation());
            x+=width*scaleX;
        }
    }

    @Override
    public void reset() {
        super.reset();
        regions.clear();
        regionsOffset.clear();
        atlas = null;
        text = null;
    }

}
