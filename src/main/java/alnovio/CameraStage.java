package alnovio;

public class CameraStage extends ScreenStage {

    public CameraStage(StageId id) {
    	super(id, createCamera());
    }

	private static gg createCamera() {
		float viewportHeight = ScreenConfig.baseHeight;
		// The fixed 1280-unit width must match the x used in updateCamera.
		float viewportWidth = 1280;

		float fov = 120;
		gg cam = new gg(fov, viewportWidth, viewportHeight);
		cam.h = 0.1f;
		cam.i = 2000f;
		cam.a(6f, 1f, 0f, 0f);
		return cam;
	}

    public void updateCamera(){
    	// x = 640 is the horizontal centre of the 1280-wide viewport. With a base height of 720, y
    	// would be 183.6.
    	float x = 1280f/2;
    	float y = ScreenConfig.baseHeight * 0.255f;
    	float z = 200;
    	
    	getViewport().b().a.a(x, y, z);
    }
    
	// Projects the point onto the z = 0 plane; returns Float.MAX_VALUE coordinates when there is no hit.
	@Override
	public mg toWorldCoords(mg point) {
		// point is changed in place and returned, so callers see their own instance updated.
		mj pickRay = getViewport().a(point.d, point.e);

		mh target = new mh(0, 0, 1);
		mb plane = new mb(new mh(0, 0, 1), mh.g);

		boolean intercept = ly.a(pickRay, plane, target);
		if(intercept){
			point.d = target.a;
			point.e = target.b;
		}
		else {
			point.d = Float.MAX_VALUE;
			point.e = Float.MAX_VALUE;
		}
		return point;
	}
}
