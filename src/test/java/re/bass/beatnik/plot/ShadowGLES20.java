/*
 * Robolectric runs these static methods in place of the GLES20 ones for any test naming this class
 * in its @Config shadows. The lists are static and shared by every test in the JVM, so each test
 * clears them before use.
 */
package re.bass.beatnik.plot;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GPU: records the GLES20 calls that the tests assert on. A shader's handle is
 * its type, and the program's handle is 7.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {

    /**
     * One string per call, the method name followed by its arguments in Java's default formatting,
     * for example "viewport 0 0 640 480".
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * Stored as buffer objects so tests can read the values GL would receive, indexed by call
     * order.
     */
    static final List<Buffer> pointers = new ArrayList<>();

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        calls.add("clearColor " + red + " " + green + " " + blue + " " + alpha);
    }

    @Implementation
    protected static int glCreateProgram() {
        return 7;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        // Returning the type makes the compile and attach entries show which shader they concern.
        return type;
    }

    @Implementation
    protected static void glCompileShader(int shader) {
        calls.add("compile " + shader);
    }

    @Implementation
    protected static void glAttachShader(int program, int shader) {
        calls.add("attach " + program + " " + shader);
    }

    @Implementation
    protected static void glLinkProgram(int program) {
        calls.add("link " + program);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        calls.add("viewport " + x + " " + y + " " + width + " " + height);
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized,
            int stride, Buffer pointer) {
        // The other arguments are dropped, so tests tell attributes apart only by call order.
        pointers.add(pointer);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        calls.add("drawArrays " + mode + " " + first + " " + count);
    }
}
