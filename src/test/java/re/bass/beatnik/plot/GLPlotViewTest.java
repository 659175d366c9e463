/*
 * Builds a GLPlotView inside a Robolectric activity and checks its GLSurfaceView settings. It also
 * checks that floats written into getPlotBuffer() are handed to GL on the next frame. No GL thread
 * runs here, so the test calls the renderer's callbacks itself and reads back the buffers captured
 * by ShadowGLES20.
 */
package re.bass.beatnik.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;

import re.bass.beatnik.gl.EglConfigChooser;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20.class)
public class GLPlotViewTest {

    private GLPlotView view;

    @Before
    public void showView() {
        // pointers is static and outlives each test, so clearing it first makes index 1 refer to
        // this test's frame.
        ShadowGLES20.pointers.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new GLPlotView(activity);
        activity.setContentView(view);
    }

    @Test
    public void viewAsksForEs2AndRendersOnRequestFrom256Points() {
        // GLSurfaceView keeps these settings in private fields with no getter, so they are read by
        // reflection.
        assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
        assertTrue(ReflectionHelpers.getField(view, "mEGLConfigChooser") instanceof EglConfigChooser);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        // Same object, not a copy, so writes into the view's buffer are what the renderer draws.
        assertSame(view.renderer.getYBuffer(), view.getPlotBuffer());
        assertEquals(256, view.getPlotBuffer().capacity());
    }

    @Test
    public void nextFrameDrawsTheValuesWrittenIntoThePlotBuffer() {
        FloatBuffer plot = view.getPlotBuffer();
        for (int i = 0; i < 256; i++) {
            // Absolute put leaves the buffer's position at 0; values run from 0 to 255/512, about
            // 0.498.
            plot.put(i, i / 512f);
        }
        view.requestRender();

        // The GL thread's part: no surface is made here, so its callbacks are called directly.
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onDrawFrame(null);

        // The second glVertexAttribPointer call of the frame carries the y values; the first
        // carries x, as PlotRendererTest checks.
        FloatBuffer y = (FloatBuffer) ShadowGLES20.pointers.get(1);
        for (int i = 0; i < 256; i++) {
            assertEquals(i / 512f, y.get(i), 0f);
        }
    }
}
