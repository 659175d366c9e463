/*
 * Draws a list of sample values as a white line on an orange-red background using OpenGL ES 2.0.
 * The x coordinates are fixed and evenly spaced from 0 to 1. The y values come from a direct
 * buffer that getYBuffer hands out for outside code to fill. The shaders are compiled and linked
 * when the surface is created. Each frame binds both buffers as vertex attributes and draws one
 * line strip while holding the renderer's monitor.
 */
package re.bass.beatnik.plot;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlotRenderer implements GLSurfaceView.Renderer {

    // size
    private int width;
    private int height;
    // shader program
    private int program;

    // constant point count
    private final int pointCount;

    // color
    private static final float[] color = { 1.0f, 1.0f, 1.0f, 1.0f };

    // vertex
    private final float[] xValues;
    private final float[] yValues;
    private final FloatBuffer xBuffer;
    private final FloatBuffer yBuffer;

    // locations
    private int xLocation, yLocation, colorLocation;

    public PlotRenderer(int pointCount) {
        this.pointCount = pointCount;

        xValues = new float[this.pointCount];
        yValues = new float[this.pointCount];

        // setup buffers
        ByteBuffer xbb = ByteBuffer.allocateDirect(pointCount * Float.BYTES);
        // Native byte order and a direct allocation let GL read the floats straight from this
        // memory, outside the Java heap.
        xbb.order(ByteOrder.nativeOrder());
        xBuffer = xbb.asFloatBuffer();
        ByteBuffer ybb = ByteBuffer.allocateDirect(pointCount * Float.BYTES);
        ybb.order(ByteOrder.nativeOrder());
        yBuffer = ybb.asFloatBuffer();

        // fill x buffer, its constant
        fillXBuffer();
    }

    private static int compileShader(ShaderType type, String shader) {
        int shaderType = 0;
        switch (type) {
            case VERTEX_SHADER:
                shaderType = GLES20.GL_VERTEX_SHADER;
                break;
            case FRAGMENT_SHADER:
                shaderType = GLES20.GL_FRAGMENT_SHADER;
                break;
        }
        int shaderHandle = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shaderHandle, shader);
        GLES20.glCompileShader(shaderHandle);
        return shaderHandle;
    }

    /**
     * Spreads the x values evenly over 0..1 as i/(pointCount-1). With 256 points, index 0 gives
     * 0.0, index 128 gives about 0.502, and index 255 gives exactly 1.0.
     */
    private void fillXBuffer() {
        for (int i = 0; i < pointCount; i++) {
            xBuffer.put((float) i / (pointCount - 1));
        }
        // Each put moves the position forward, and glVertexAttribPointer reads from the current
        // position, so it is rewound to the start here.
        xBuffer.position(0);
    }

    /**
     * Must run on the GL thread with a current context, which is why onSurfaceCreated calls it.
     * Each new surface gets a fresh program.
     */
    public void createProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(ShaderType.VERTEX_SHADER,
                        // x and y values come in range 0..1
                        "attribute float x; "
                        + "attribute float y; "

                        + "void main(void) { "
                        // scale x and y to range -1..+1
                        + "    gl_Position = vec4(x * 2.0 - 1.0, y * 2.0 - 1.0, 0.0, 1.0); "
                        + "}"
                )
        );
        GLES20.glAttachShader(program, compileShader(ShaderType.FRAGMENT_SHADER,
                        "precision mediump float; "
                        + "uniform vec4 vColor; "
                        + "void main() { "
                        + "    gl_FragColor = vColor; "
                        + "}"
        ));
        GLES20.glLinkProgram(program);
    }

    public FloatBuffer getYBuffer() {
        return yBuffer;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        // set values for x
        xLocation = GLES20.glGetAttribLocation(program, "x");
        GLES20.glEnableVertexAttribArray(xLocation);
        // One float per vertex with stride 0 means tightly packed values, so x[i] pairs with y[i]
        // as vertex i.
        GLES20.glVertexAttribPointer(xLocation, 1, GLES20.GL_FLOAT, false, 0, xBuffer);

        // set values for y
        yLocation = GLES20.glGetAttribLocation(program, "y");
        GLES20.glEnableVertexAttribArray(yLocation);
        GLES20.glVertexAttribPointer(yLocation, 1, GLES20.GL_FLOAT, false, 0, yBuffer);

        // set the color
        colorLocation = GLES20.glGetUniformLocation(program, "vColor");
        GLES20.glUniform4fv(colorLocation, 1, color, 0);

        GLES20.glLineWidth(5.0f);

        // to avoid inconsistency, only allow the concurrent buffer usage with sync
        synchronized (this) {
            // A line strip joins the vertices in order, so 256 points give 255 connected segments.
            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, pointCount);
        }

        GLES20.glDisableVertexAttribArray(xLocation);
        GLES20.glDisableVertexAttribArray(yLocation);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int newWidth, int newHeight) {
        // set the viewport
        GLES20.glViewport(0, 0, newWidth, newHeight);
        width = newWidth;
        height = newHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // set the clear color
        GLES20.glClearColor(1.0f, 0.33984375f, 0.1328125f, 1.0f);
        createProgram();
    }

}
