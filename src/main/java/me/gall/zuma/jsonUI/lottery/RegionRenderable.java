/*
 * Draws one texture region as a single textured quad through a ModelBatch. The constructor creates
 * a small per-instance mesh and a blended material bound to the region's texture. Each draw fills
 * static buffers shared by every instance with the quad's four vertices, uploads them into that
 * mesh with a fixed six-index list and submits the renderable. Position and size live in plain
 * fields that subclasses change between draws.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Disposable;

public  class RegionRenderable extends Renderable implements Disposable {
    protected float x, y;
    protected  float width,height;
    /**
     * 5 << 2 = 20. It is both the mesh's vertex capacity and the length of the float buffer below,
     * which holds exactly one quad: 4 vertices of 5 floats.
     */
    private static final short MAX_VERTICES = 5<< 2;
    /**
     * Floats per vertex: two for position, one packed colour, two texture coordinates, matching
     * the mesh attributes.
     */
    static final int VERTEX_SIZE = 2+ 1 + 2;
    private Color color = new Color(1, 1, 1, 1);
    private TextureRegion region;
    /**
     * Write cursors into the shared static arrays, reset at the start of every mesh rebuild.
     */
    private static short trianglesIndex;
    private static short verticesIndex;

    /**
     * Corners are 0 lower-left, 1 upper-left, 2 upper-right, 3 lower-right, so both triangles run
     * counter-clockwise in a y-up space.
     */
    private static final short[] quadTriangles = {
        0, 3, 2, 2, 1, 0
    };

    public RegionRenderable(TextureRegion region,float x,float y,float width,float height) {
        this.region = region;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.meshPart.mesh = new Mesh(false, MAX_VERTICES, MAX_VERTICES * 3, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0));
        // Blending at opacity 1 lets the per-vertex alpha set in draw fade the quad.
        this.material = new Material(new BlendingAttribute(1f), TextureAttribute.createDiffuse(region.getTexture()));
        this.meshPart.primitiveType = GL20.GL_TRIANGLES;
        this.triangles = quadTriangles;
    }

    public void update(float delta) {

    }

    public void draw(ModelBatch modelBatch,float parentAlpha) {
        // The alpha is baked into the vertex colour during updateMesh and restored afterwards;
        // without the restore, parentAlpha 0.5 would leave 0.5, then 0.25 on the next frame.
        float a = color.a;
        color.a *= parentAlpha;
        updateMesh();
        modelBatch.render(this);
        color.a = a;
    }


    private void updateMesh () {
        trianglesIndex = 0;
        verticesIndex = 0;
        updateMesh(region);
        triangles = quadTriangles;
        trianglesIndex =(short) quadTriangles.length;
        /** dump data **/
        meshPart.mesh.setVertices(vertices, 0, verticesIndex);
        meshPart.mesh.setIndices(triangles, 0, trianglesIndex);
        this.meshPart.size = trianglesIndex;
    }

    private void updateMesh(TextureRegion region) {

                        float[] vertices = RegionRenderable.vertices;
                        float x2 = this.x + width;
                        float y2 = y + height;
                        // V2 is paired with the lower edge y and V with the upper edge y2, so the
                        // region's top row of texels lands at the top of the quad in a y-up space.
                        float v = region.getV2();
                        float u2 = region.getU2();
                        float u = region.getU();
                        float v2 = region.getV();
                        float color = this.color.toFloatBits();
                        /*-------------**     LEFT EDGE **------------------------*/

                        vertices[verticesIndex++] = this.x;
                        vertices[verticesIndex++] = y;
                        vertices[verticesIndex++] = color;
                        vertices[verticesIndex++] = u;
                        vertices[verticesIndex++] = v;

                        vertices[verticesIndex++] = this.x;
                        vertices[verticesIndex++] = y2;
                        vertices[verticesIndex++] = color;
                        vertices[verticesIndex++] = u;
                        vertices[verticesIndex++] = v2;
                        /*-------------**     LEFT EDGE **------------------------*/

                        /*-------------**     RIGHT EDGE **------------------*/
                        vertices[verticesIndex++] = x2;
                        vertices[verticesIndex++] = y2;
                        vertices[verticesIndex++] = color;
                        vertices[verticesIndex++] = u2;
                        vertices[verticesIndex++] = v2;

                        vertices[verticesIndex++] = x2;
                        vertices[verticesIndex++] = y;
                        vertices[verticesIndex++] = color;
                        vertices[verticesIndex++] = u2;
                        vertices[verticesIndex++] = v;
                        /*-------------**     RIGHT EDGE **------------------*/

    }



    private static short[] triangles = new short[MAX_VERTICES * 3];
    private static float[] vertices = new float[MAX_VERTICES];

    public void dispose() {
        meshPart.mesh.dispose();
    }
}
