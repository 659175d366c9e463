/*
 * Checks both outcomes of chooseConfig against mocked EGL10 drivers: one mock fills the out-arrays
 * with a config and records the attribute list it was given, while an unstubbed mock offers
 * nothing and must make chooseConfig throw.
 */
package re.bass.beatnik.gl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import android.opengl.EGL14;

import org.junit.Test;
import org.mockito.MockMakers;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

public class EglConfigChooserTest {

    @Test
    public void choosesTheOfferedEs2ConfigAndFailsWhenNoneIsOffered() {
        // Stand-ins for the device's EGL driver.
        EGL10 egl = mock(EGL10.class, withSettings().mockMaker(MockMakers.SUBCLASS));
        // Never stubbed, so Mockito makes its eglChooseConfig return false and write nothing,
        // which leaves configCount[0] at 0 and sends chooseConfig into its exception.
        EGL10 noConfigs = mock(EGL10.class, withSettings().mockMaker(MockMakers.SUBCLASS));
        EGLConfig offered = new EGLConfig() { };
        String[] asked = new String[1];
        when(egl.eglChooseConfig(any(), any(), any(), anyInt(), any())).thenAnswer(call -> {
            // Arrays.toString writes the list as "a, b, c", so the later contains check holds only
            // when EGL_RENDERABLE_TYPE is directly followed by the ES 2.0 bit.
            asked[0] = Arrays.toString((int[]) call.getArgument(1));
            ((EGLConfig[]) call.getArgument(2))[0] = offered;
            ((int[]) call.getArgument(4))[0] = 1;
            return true;
        });

        // A null display reaches the mock unchanged because any() also matches null.
        assertSame(offered, new EglConfigChooser().chooseConfig(egl, null));
        assertTrue(asked[0].contains(EGL10.EGL_RENDERABLE_TYPE + ", " + EGL14.EGL_OPENGL_ES2_BIT));
        assertThrows(IllegalArgumentException.class,
                () -> new EglConfigChooser().chooseConfig(noConfigs, null));
    }
}
