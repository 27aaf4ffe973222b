/*
 * Stage seen through a tilted perspective camera, with touch points mapped by casting a ray onto
 * the z = 0 plane.
 */
package alnovio;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public class CameraStage extends ScreenStage {

    public CameraStage(StageId id) {
    	super(id, createCamera());
    }

	/**
	 * Builds a 120-degree camera over a viewport 1280 wide and base-height tall, tilted 6 degrees
	 * about the x axis.
	 */
	private static PerspectiveCamera createCamera() {
		float viewportHeight = ScreenConfig.baseHeight;
		float viewportWidth = 1280;

		float fov = 120;
		PerspectiveCamera cam = new PerspectiveCamera(fov, viewportWidth, viewportHeight);
		cam.near = 0.1f;
		cam.far = 2000f;
		cam.rotate(6f, 1f, 0f, 0f);
		return cam;
	}

    public void updateCamera(){
    	// Centres the camera horizontally at x = 640, at 25.5% of the base height, and 200 units
    	// back from the plane.
    	float x = 1280f/2;
    	float y = ScreenConfig.baseHeight * 0.255f;
    	float z = 200;
    	
    	getViewport().getCamera().position.set(x, y, z);
    }
    
	// Projects the point onto the z = 0 plane; returns Float.MAX_VALUE coordinates when there is no hit.
	@Override
	public Vector2 screenToStageCoordinates(Vector2 point) {
		Ray pickRay = getViewport().getPickRay(point.x, point.y);

		// target is overwritten by the intersection on a hit; the incoming point is changed in
		// place and returned.
		Vector3 target = new Vector3(0, 0, 1);
		Plane plane = new Plane(new Vector3(0, 0, 1), Vector3.Zero);

		boolean intercept = Intersector.intersectRayPlane(pickRay, plane, target);
		if(intercept){
			point.x = target.x;
			point.y = target.y;
		}
		else {
			point.x = Float.MAX_VALUE;
			point.y = Float.MAX_VALUE;
		}
		return point;
	}
}
