/*
 * Renders a Spine skeleton as one textured mesh through a ModelBatch and supports picking and
 * frustum tests on it. Each update advances the current animation, recomputes the skeleton's world
 * transforms and bounding boxes, and moves a z-facing plane to the world translation. Each draw
 * walks the slots in draw order, appends their world vertices and offset indices into static
 * buffers shared by all instances, recursing into attached skeletons, then uploads the result into
 * the instance's own mesh. getIntersection and isInFrustum read the bounds from the last update,
 * offset by the world transform's translation.
 */
package me.gall.zuma.jsonUI.lottery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.SkeletonAttachment;

public class SpineRenderable extends Renderable implements Disposable {
    /**
     * Capacity per draw: the mesh and shared buffers hold 600 vertices of 5 floats and 1800
     * indices across all attachments, nested skeletons included.
     */
    private static final short MAX_VERTICES = 600;

    /**
     * Picking plane with normal +Z through the world translation, reset in every update.
     */
    private Plane plane;
    private Skeleton skeleton;
    private SkeletonBounds bounds;
    private Animation anim;
    private float time;

    /**
     * commonVerticesIndex counts floats, not vertices.
     */
    private static short commonTrianglesIndex;
    private static short commonVerticesIndex;

    public SkeletonBounds getBounds() {
        return bounds;
    }

    public SpineRenderable(Skeleton skeleton){
        super();
        this.skeleton = skeleton;
        this.meshPart.mesh = new Mesh(false, MAX_VERTICES, MAX_VERTICES * 3, new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),VertexAttribute.ColorPacked(), VertexAttribute.TexCoords(0));
        this.material = new Material(new BlendingAttribute(1f), TextureAttribute.createDiffuse(textureOf(skeleton)));
        this.meshPart.primitiveType = GL20.GL_TRIANGLES;
        plane = new Plane(Vector3.Z, 0);
        bounds = new SkeletonBounds();
    }
    // One mesh is drawn with one texture: the page of the first region or mesh attachment.
    private static Texture textureOf(Skeleton skeleton) {
        Array<Slot> slots = skeleton.getSlots();
        for (int i = 0, n = slots.size; i < n; i++) {
            Attachment attachment = slots.get(i).getAttachment();
            if (attachment instanceof RegionAttachment) return ((RegionAttachment) attachment).getRegion().getTexture();
            if (attachment instanceof MeshAttachment) return ((MeshAttachment) attachment).getRegion().getTexture();
        }
        return null;
    }
    public void update(float delta) {
        float[] val = worldTransform.val;
        float wx = val[Matrix4.M03];
        float wy = val[Matrix4.M13];
        float wz = val[Matrix4.M23];
        // Plane.set takes a point then a normal, so the plane passes through the translation with
        // normal (0, 0, 1).
        plane.set(wx, wy, wz, 0, 0, 1);
        // Java reads time before evaluating time += delta, so the animation is applied from the
        // previous time to the advanced one, looping; with time 1.0 and delta 0.016 it spans 1.0
        // to 1.016 and time becomes 1.016.
        if (anim != null) anim.apply(skeleton, time, time += delta, true, null, 1, false, false);
        // World transforms are recomputed after posing and before the bounds read them, so hit
        // tests and culling use the current pose.
        skeleton.updateWorldTransform();
        bounds.update(skeleton, true);
    }

    public void draw(ModelBatch modelBatch,float parentAlpha) {
        final Color color = skeleton.getColor();
        float originalAlpha = color.a;
        // Region and mesh world vertices take their colour from the skeleton colour while the mesh
        // is rebuilt, so the alpha is scaled only for that step and then restored.
        color.a *= parentAlpha;
        updateMesh();
        modelBatch.render(this);
        color.a = originalAlpha;
    }
    public void playAnim(String anim) {
        // Spine's findAnimation returns null for an unknown name, which leaves update posing the
        // skeleton without advancing any animation.
        this.anim = skeleton.getData().findAnimation(anim);
        this.time = 0;
    }
    public void playAnim(Animation anim){
        this.anim = anim;
        this.time = 0;
    }
    public void playAnim(int index) {
        // Indexes the skeleton data's animation list in its stored order; an out-of-range index
        // throws from Array.get.
        this.anim = skeleton.getData().getAnimations().get(index);
        this.time = 0;
    }


    private void updateMesh(){
        commonTrianglesIndex = 0;
        commonVerticesIndex = 0;
        updateMesh(skeleton);
        meshPart.mesh.setVertices(commonVertices, 0, commonVerticesIndex);
        meshPart.mesh.setIndices(commontriangles, 0, commonTrianglesIndex);
        this.meshPart.size = commonTrianglesIndex;
    }

    private void updateMesh(Skeleton skel) {
        boolean premultipliedAlpha = false;
        float[] vertices = null;
        short[] triangles = null;
        Array<Slot> drawOrder = skel.getDrawOrder();
        Skeleton skeleton = getSkeleton();
        for (int i = 0, n = drawOrder.size; i < n; i++) {
            Slot slot = drawOrder.get(i);
            Attachment attachment = slot.getAttachment();
            // Empty slots add nothing to the mesh.
            if (attachment == null) continue;
            if (attachment instanceof RegionAttachment) {
                RegionAttachment region = (RegionAttachment)attachment;
                region.updateWorldVertices(slot, premultipliedAlpha);
                vertices = region.getWorldVertices();
                // A negative determinant of the bone's 2x2 transform (a*d - b*c) means the bone is
                // mirrored, for example by the flipX set on cards; reversing the index order keeps
                // the quad's on-screen winding the same as unmirrored quads, so back-face culling
                // treats both alike.
                boolean inverseFilpXY = slot.getBone().getA() * slot.getBone().getD() - slot.getBone().getB() * slot.getBone().getC() < 0;
                if(inverseFilpXY){
                    triangles = quadTriangles1;
                }else{
                    triangles = quadTriangles;
                }
            } else if (attachment instanceof MeshAttachment) {
                MeshAttachment mesh = (MeshAttachment)attachment;
                mesh.updateWorldVertices(slot, premultipliedAlpha);
                vertices = mesh.getWorldVertices();
                // Mesh attachments supply their own index list; it is offset like the quad indices
                // below.
                triangles = mesh.getTriangles();
            } else if (attachment instanceof SkeletonAttachment) {
                Skeleton attachmentSkeleton = ((SkeletonAttachment) attachment).getSkeleton();
                if (attachmentSkeleton == null) continue;
                // Using the slot's bone attached skeleton as the parent, this will scale and rotate the attachment skeleton to match the slot's bone.
                Bone bone = slot.getBone();
                Bone rootBone = attachmentSkeleton.getRootBone();
                float scaleX = rootBone.getScaleX();
                float scaleY = rootBone.getScaleY();
                float rotation = rootBone.getRotation();
                attachmentSkeleton.setPosition(skel.getX() + bone.getWorldX(), skel.getY() + bone.getWorldY());
                rootBone.setScaleX(1 + bone.getWorldScaleX() - scaleX);
                rootBone.setScaleY(1 + bone.getWorldScaleY() - scaleY);
                rootBone.setRotation(bone.getWorldRotationX() + rotation);
                attachmentSkeleton.updateWorldTransform();
                updateMesh(attachmentSkeleton);
                // Non-world transforms are not applied when rendering below, so set them back.
                attachmentSkeleton.setPosition(0, 0);
                rootBone.setScaleX(scaleX);
                rootBone.setScaleY(scaleY);
                rootBone.setRotation(rotation);
                // The attached skeleton has already been added by the recursive call.
                continue;
            }
            // Each attachment's indices are local to it, so they are shifted by the vertices
            // already written: after two quads commonVerticesIndex is 40, startVertex is 8, and
            // quad index 3 becomes 11.
            int startVertex = commonVerticesIndex/ 5;
            int len = triangles.length;
            for (int k = 0; k < len; k++) {
                commontriangles[commonTrianglesIndex++] = (short) (triangles[k] + startVertex);
            }
            System.arraycopy(vertices, 0, commonVertices, commonVerticesIndex, vertices.length);
            commonVerticesIndex += vertices.length;
        }
    }
    public Skeleton getSkeleton() {
        return skeleton;
    }
    protected void clicked() {
    }
    /**
     * getIntersection returns this same instance, so a caller must copy it before another call on
     * any SpineRenderable.
     */
    private static Vector3 tmp = new Vector3();
    public Vector3 getIntersection(Ray ray) {
        if (!Intersector.intersectRayPlane(ray, plane, tmp)) return null;
        // The ray hit is shifted into skeleton space by removing the world translation;
        // containsPoint returns the bounding box attachment under the point, or null when none is,
        // which rejects the hit. Only bounding box attachments count, so a skeleton without them
        // never reports a hit.
        if (bounds.containsPoint(tmp.x - worldTransform.val[Matrix4.M03], tmp.y - worldTransform.val[Matrix4.M13]) == null) return null;
        return tmp;
    }

    /**
     * Tests an axis-aligned box with zero depth built from the bounding-box extents: min x -50 and
     * max x 50 give centre x at the translation and half-width 50.
     */
    public boolean isInFrustum(Frustum frustum) {
        float left = bounds.getMinX();
        float right = bounds.getMaxX();
        float botom = bounds.getMinY();
        float top = bounds.getMaxY();
        return frustum.boundsInFrustum(
                worldTransform.val[Matrix4.M03] + (left + right) / 2, worldTransform.val[Matrix4.M13] + (botom + top) / 2,
                 worldTransform.val[Matrix4.M23], (right - left) / 2, (top - botom) / 2, 0);
    }

    @Override
    public void dispose() {
        meshPart.mesh.dispose();
    }

    private static final short[] quadTriangles1 = {0,1,2,2,3,0};
    private static final short[] quadTriangles = {0,3,2,2,1,0};
    private static float[] commonVertices = new float[MAX_VERTICES*5];
    private static short[] commontriangles = new short[MAX_VERTICES*3];
}
