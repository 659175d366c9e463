package re.bass.beatnik.plot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.FloatBuffer;

import re.bass.beatnik.gl.EglConfigChooser;

public class GLPlotView extends GLSurfaceView {

    protected final PlotRenderer renderer;

    /**
     * Default constructor
     *
     * @param context must be provided!
     */
    public GLPlotView(Context context) {
        this(context, null);
    }

    /**
     * Standard constructor which is specified by Android and must be provided
     *
     * @param context must be provided
     * @param attrs attributes for the view
     */
    public GLPlotView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come before setRenderer, as must the config chooser.
        setEGLContextClientVersion(2);

        renderer = new PlotRenderer(256);
        setEGLConfigChooser(new EglConfigChooser());
        setRenderer(renderer);
        // Frames draw only on requestRender, so new plot data appears after that call.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Returns the renderer's live y buffer, not a copy.
     */
    public FloatBuffer getPlotBuffer() {
        return renderer.getYBuffer();
    }
}
