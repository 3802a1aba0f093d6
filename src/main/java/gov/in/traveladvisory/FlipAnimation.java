/*
 * Rotates a view in 3D about one axis, sweeping from a start angle to an end angle as the
 * animation runs and turning about a given center point. The constructor stores the angles, pivot
 * and axis, initialize creates the Camera, and applyTransformation builds each frame's matrix from
 * the camera's rotation.
 */
package gov.in.traveladvisory;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	final MapsFragment mapsFragment;
    private float centerX, centerY;

    private float fromDegrees, toDegrees;

    private boolean ended;

    private Camera camera;

    private int axis ;

    public FlipAnimation(MapsFragment mapsFragment, float fromDegrees, float toDegrees,
                         float centerX, float centerY, int axis) {
        this.mapsFragment = mapsFragment;
        ended = true;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera exists only after initialize, which the animation framework calls before the
        // first frame, so applyTransformation depends on that order.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // The angle moves linearly between the two ends: from 0 to 180 degrees with
        // interpolatedTime 0.5, this frame turns 0 + 180 * 0.5 = 90 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // Saving before the rotation and restoring after it keeps each frame's angle from adding
        // onto the previous frame's.
        camera.save();

        // Axis 0 turns about Y, 1 about X and 2 about Z; any other value leaves the camera
        // unrotated.
        if (axis == 0) {
            camera.rotateY(degrees);
        }

        else if (axis == 1) {
            camera.rotateX(degrees);
        }

        else if (axis == 2) {
            camera.rotateZ(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about (centerX, centerY) instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public boolean hasEnded() {
        return super.hasEnded();
    }

}
