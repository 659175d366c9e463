/*
 * Supplies GLSurfaceView with a single EGL config by asking the driver through eglChooseConfig for
 * at most one match, and throws instead of returning null when the driver reports no match.
 */
package re.bass.beatnik.gl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the first EGL config with 8-bit red, green and blue that can render OpenGL ES 2.0.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Pairs of attribute and wanted value, ending in EGL_NONE so that eglChooseConfig knows
        // where the list stops.
        final int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        egl.eglChooseConfig(display, attributes, configs, 1, configCount);
        // With no match, configs[0] stays null, so the exception keeps that null from reaching
        // GLSurfaceView.
        if (configCount[0] == 0) {
            throw new IllegalArgumentException("No EGL config found for OpenGL ES 2.0");
        }
        return configs[0];
    }
}
