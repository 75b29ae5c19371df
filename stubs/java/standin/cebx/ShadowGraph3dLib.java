/*
 * Stand-in for the native 3D library behind com.galvovex.graph3d.Graph3dLib: draws nothing; every
 * call is accepted and does nothing, so the 3D plugin's views run without a model shown.
 */
package standin.cebx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.galvovex.graph3d.Graph3dLib")
public class ShadowGraph3dLib {
	@Implementation
	protected void addplugin(String name) {
	}

	@Implementation
	protected void removeplugin(String name) {
	}

	@Implementation
	protected void loadmodel(String name, String path, float angleX, float angleY, float angleZ,
			float scaleX, float scaleY, float scaleZ) {
	}

	@Implementation
	protected void createshapes(String name, String json) {
	}

	@Implementation
	protected void frame(String name) {
	}

	@Implementation
	protected void onsize(String name, int width, int height) {
	}

	@Implementation
	protected void rotation(String name, float dx, float dy) {
	}

	@Implementation
	protected void translate(String name, float dx, float dy) {
	}

	@Implementation
	protected void zoom(String name, float scale) {
	}

	@Implementation
	protected void click(String name, float x, float y) {
	}

	@Implementation
	protected void clickup(String name, float x, float y) {
	}

	@Implementation
	protected void playanimation(String name, String para) {
	}
}
