/*
 * Drives a 256-point PlotRenderer directly and compares its GLES20 calls, as recorded by
 * ShadowGLES20, with expected strings in order: the surface callbacks set clear color, program and
 * viewport, and a frame draws one line strip.
 */
package re.bass.beatnik.plot;

import static org.junit.Assert.assertEquals;

import android.opengl.GLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20.class)
public class PlotRendererTest {

    private final PlotRenderer renderer = new PlotRenderer(256);

    @Before
    public void clearCalls() {
        ShadowGLES20.calls.clear();
        ShadowGLES20.pointers.clear();
    }

    @Test
    public void surfaceSetsClearColorProgramAndViewport() {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 640, 480);

        int vertex = GLES20.GL_VERTEX_SHADER;
        int fragment = GLES20.GL_FRAGMENT_SHADER;
        // "attach 7 <type>" follows from the shadow returning 7 for the program and each shader's
        // type as its handle; the viewport covers the whole 640x480 surface.
        assertEquals(Arrays.asList("clearColor 1.0 0.33984375 0.1328125 1.0",
                "compile " + vertex, "attach 7 " + vertex,
                "compile " + fragment, "attach 7 " + fragment,
                "link 7", "viewport 0 0 640 480"), ShadowGLES20.calls);
    }

    @Test
    public void frameDrawsOneLineStripWithXFromZeroToOne() {
        // Called without onSurfaceCreated, so drawArrays is the only recorded call of the frame.
        renderer.onDrawFrame(null);

        assertEquals(Arrays.asList("drawArrays " + GLES20.GL_LINE_STRIP + " 0 256"),
                ShadowGLES20.calls);
        FloatBuffer x = (FloatBuffer) ShadowGLES20.pointers.get(0);
        // All 256 values remain, so the buffer is at position 0; x runs from 0/255 = 0 to 255/255
        // = 1.
        assertEquals(256, x.remaining());
        for (int i = 0; i < 256; i++) {
            assertEquals(i / 255f, x.get(i), 0f);
        }
    }
}
