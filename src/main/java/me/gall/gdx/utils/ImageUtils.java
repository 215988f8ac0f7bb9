/*
 * Merges a PNG that holds colour and a second PNG whose red channel holds alpha into one RGBA PNG.
 * Both images are decoded, combined pixel by pixel and written out, and the native pixmaps are
 * freed whatever happens.
 */
package me.gall.gdx.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

public class ImageUtils {
	
	/** 把一个png rgb图片和一个png alpha图片合成一个rgba格式的图片 */
	public static void combinePng(FileHandle rgbFile, FileHandle aFile, FileHandle pngFile) throws Exception {
		Gdx2DPixmap rgb = null;
		Gdx2DPixmap a = null;
		Gdx2DPixmap g2dArgb = null;
		try{
			byte[] bytes = rgbFile.readBytes();
			rgb = new Gdx2DPixmap(bytes, 0, bytes.length, 0);
			bytes = aFile.readBytes();
			a = new Gdx2DPixmap(bytes, 0, bytes.length, 0);
			// The output size comes from the RGB image alone.
			int width = rgb.getWidth();
			int height = rgb.getHeight();
			g2dArgb = new Gdx2DPixmap(width, height, Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
			g2dArgb.clear(0xFFFFFF00); 
			for (int x=0;x<width;x++) {
				for (int y=0;y<height;y++) {
					// getPixel returns RGBA8888, so rgb 0x11223344 with a 0x80808080 gives
					// 0x11223380.
					int argb= (rgb.getPixel(x, y) & 0xFFFFFF00) | (a.getPixel(x, y) >>> 24);
					g2dArgb.setPixel(x, y, argb);
				}
			}
			
			PixmapIO.writePNG(pngFile, new Pixmap(g2dArgb));
		}finally{
			if(rgb != null) rgb.dispose();
			if(a != null) a.dispose();
			if(g2dArgb != null) g2dArgb.dispose();
		}
	}
}
