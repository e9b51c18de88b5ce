/*
 * Checks that MvCameraControl is loaded from the 002_TorlaLix build output and that its calls then
 * work: a version string and two cameras across all reported layers.
 */
package TorlaLix;

import static org.junit.Assert.*;

import org.junit.Test;

public class MvCameraControlTest {
    @Test
    public void ownClassLoadsTheLibrary() throws CameraControlException {
        assertTrue(MvCameraControl.class.getProtectionDomain().getCodeSource().getLocation().getPath().contains("002_TorlaLix"));
        assertTrue(MvCameraControl.MV_CC_GetSDKVersion().length() > 0);
        assertEquals(2, MvCameraControl.MV_CC_EnumDevices(MvCameraControl.MV_CC_EnumerateTls()).size());
    }
}
